/*
 * A coroutine body that fills one section of the main screen, chosen by index, from the catalogue
 * lists in AppState. Index 6 fetches the live, movie and series categories and streams through the
 * activity's ApiRepository and rebuilds the adult-content list. The other indexes filter and sort
 * whatever AppState holds at that moment and store the results in fields of the activity. pick is
 * the shared filter: it drops items in adult categories and keeps those whose category name
 * matches the keywords. The body never suspends, so a single call runs it to the end.
 */
package lib;

import com.lanvefen.MainActivity;
import com.lanvefen.SeriesStream;
import com.lanvefen.VodStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SectionLoadBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int index;
    /**
     * Coroutine state; since the body never suspends, 0 is the only valid value when it is
     * resumed.
     */
    public int label;

    public SectionLoadBlock(MainActivity activity, Continuation completion, int index) {
        // Arity 2 matches the Function2 contract: the scope and the continuation.
        super(2, completion);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance, so every run starts with its own label at 0.
        return new SectionLoadBlock(activity, completion, index);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SectionLoadBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        if (label != 0) {
            // Guards against resuming an instance that already ran.
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // If the coroutine is resumed with a failure, that failure is rethrown here before any
        // work is done.
        ResultKt.throwOnFailure(result);
        MainActivity a = activity;
        // The full list of non-adult movies is built once, and only for the three movie cases that
        // read it; the other cases skip this pass.
        List vod = index == 1 || index == 3 || index == 4 ? pick(AppState.vodStreams, AppState.vodCategories, null) : null;
        switch (index) {
            case 0: {
                List series = pick(AppState.seriesStreams, AppState.seriesCategories, null);
                a.seriesBannerItems = CollectionsKt.take(MainActivity.filterSeriesForBanner(a), 5);
                a.novelasSeries = pick(AppState.seriesStreams, AppState.seriesCategories, "novela");
                a.globoplaySeries = pick(AppState.seriesStreams, AppState.seriesCategories, "globo");
                // Both fallbacks share the first non-adult series, or null when there is none.
                a.fallbackNovela = a.fallbackGloboplay = (SeriesStream) CollectionsKt.firstOrNull(series);
                break;
            }
            case 1: {
                List cinema = pick(AppState.vodStreams, AppState.vodCategories, "cinema");
                // The cinema list is used only when it holds at least two titles, so both slots
                // come from the same list. With one cinema title, the two slots take the first two
                // movies of the whole list.
                List source = cinema.size() >= 2 ? cinema : vod;
                // SortComparator 7 orders by the added timestamp, newest first, and the banner
                // keeps the top five.
                a.movieBannerItems = CollectionsKt.take(CollectionsKt.sortedWith(vod, new SortComparator(7)), 5);
                a.cinemaMovie1 = source.size() > 0 ? (VodStream) source.get(0) : null;
                a.cinemaMovie2 = source.size() > 1 ? (VodStream) source.get(1) : null;
                break;
            }
            case 2:
                // Keeps any category name that contains one of the three "|"-separated fragments.
                a.kidsMovies = pick(AppState.vodStreams, AppState.vodCategories, "infantil|kids|crian");
                break;
            case 3:
                a.highlightMovies = CollectionsKt.take(CollectionsKt.sortedWith(vod, new SortComparator(7)), 12);
                break;
            case 4:
                // The first three movies in catalogue order, without sorting.
                a.homeMovies = CollectionsKt.take(vod, 3);
                break;
            case 5: {
                List anime = pick(AppState.seriesStreams, AppState.seriesCategories, "anime");
                a.animeSeries = anime;
                // The featured anime banner is built from a fresh list of the first five anime,
                // plus the full list of non-adult series.
                a.animeBannerSeries = MainActivity.buildFeaturedSeries(a, new ArrayList(CollectionsKt.take(anime, 5)),
                        pick(AppState.seriesStreams, AppState.seriesCategories, null));
                break;
            }
            case 6: {
                ApiRepository api = a.getApi();
                String dns = a.dnsUrl;
                String user = a.username;
                String pass = a.password;
                // The six fetches run one after another, and each assignment replaces its list at
                // once. If a fetch throws, the lists after it keep their previous contents.
                AppState.liveCategories = api.liveCategories(dns, user, pass);
                AppState.liveStreams = api.liveStreams(dns, user, pass);
                AppState.vodCategories = api.vodCategories(dns, user, pass);
                AppState.vodStreams = api.vodStreams(dns, user, pass);
                AppState.seriesCategories = api.seriesCategories(dns, user, pass);
                AppState.seriesStreams = api.seriesStreams(dns, user, pass);
                // Adult movies are found only by category id. A movie whose id is not in the
                // category map is not counted as adult.
                Map names = ContentFilter.categoryNames(AppState.vodCategories);
                ArrayList adult = new ArrayList();
                for (Object item : AppState.vodStreams) {
                    Object name = names.get(((VodStream) item).getCategoryId());
                    if (name != null && ContentFilter.isAdult(name.toString())) {
                        adult.add(item);
                    }
                }
                AppState.adultContent = adult;
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /** Items outside adult categories whose category name contains one of the "|"-separated keywords (all when null). */
    private static ArrayList pick(List items, List categories, String keywords) {
        Map names = ContentFilter.categoryNames(categories);
        ArrayList result = new ArrayList();
        for (Object item : items) {
            Object name;
            if (item instanceof VodStream) {
                name = names.get(((VodStream) item).getCategoryId());
            } else {
                // Series fall back to their own category name when the id is not in the map;
                // movies have no such fallback.
                name = names.get(((SeriesStream) item).getCategoryId());
                if (name == null) {
                    name = ((SeriesStream) item).getCategoryName();
                }
            }
            // An item with no category name is tested as the empty string.
            String text = name == null ? "" : name.toString();
            if (ContentFilter.isAdult(text)) {
                continue;
            }
            // For example, "infantil|kids|crian" is split into three keywords. Null keeps every
            // item that is not adult.
            if (keywords == null || ContentFilter.containsAny(text, Arrays.asList(keywords.split("\\|")))) {
                result.add(item);
            }
        }
        return result;
    }
}
