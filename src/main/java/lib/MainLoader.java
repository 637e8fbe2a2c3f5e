/*
 * Coroutine body that loads one content section, or several, for the main activity and then
 * updates its screen. The index picks the job: 0 to 5 load a single section, 8 and 20 run
 * SectionLoadBlock on the IO dispatcher, and 16 preloads sections 0 to 5 in order. label records
 * progress. When a load suspends, the coroutine machinery calls invokeSuspend again later, and
 * work resumes after the steps already done.
 */
package lib;

import com.lanvefen.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class MainLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int index;
    /**
     * Resume state. For index 16 it counts the sections started; for every other index it is 0
     * before the load and 1 after it.
     */
    public int label;

    public MainLoader(MainActivity activity, Continuation completion, int index) {
        super(2, completion);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call makes a fresh instance with label 0, so no progress carries over between runs.
        return new MainLoader(activity, completion, index);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Starts the body at once, with Unit as the first result.
        return ((MainLoader) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // When a suspended load resumes with a failure, the exception is rethrown here and ends
        // the coroutine.
        ResultKt.throwOnFailure(result);
        MainActivity a = activity;
        if (index == 16) {
            // Preloads the data of sections 0-5 one after another; label counts the sections started.
            while (label < 6) {
                // label is raised before the call, so a resume never repeats a section. If section
                // 2 suspends, label is already 3 and the next pass starts at section 3.
                if (load(label++) == suspended) {
                    return suspended;
                }
            }
            // This path ends without any section UI step and without hideTabLoading.
            return Unit.INSTANCE;
        }
        // This guards the load. After a suspended load resumes, label is 1, so the code goes
        // straight to the UI step.
        if (label == 0) {
            label = 1;
            if (load(index) == suspended) {
                return suspended;
            }
        }
        // Each case runs only after its load has finished. An index with no case here only reaches
        // hideTabLoading.
        switch (index) {
            case 0:
                a.showMovieBanners();
                a.moviesLoaded = true;
                break;
            case 1:
                a.showSeriesBanners();
                a.seriesLoaded = true;
                break;
            case 2:
                a.showAnimeSection();
                a.animeLoaded = true;
                break;
            case 3:
                a.bindKidsCards();
                a.kidsLoaded = true;
                break;
            case 4:
                a.rotateHighlights();
                a.highlightsLoaded = true;
                break;
            case 5:
                a.bindHomeCards();
                a.exploreLoaded = true;
                break;
            case 8:
                AppState.dataLoaded = true;
                a.loadLiveTab();
                break;
            case 20:
                AppState.dataLoaded = true;
                MainActivity.applyLoadedContent(a);
                break;
        }
        // Reached by every index except 16, whichever case ran.
        a.hideTabLoading();
        return Unit.INSTANCE;
    }

    private Object load(int section) {
        switch (section) {
            case 0:
                return MainActivity.loadMoviesContent(activity, this);
            case 1:
                return MainActivity.loadSeriesContent(activity, this);
            case 2:
                return MainActivity.loadAnimeContent(activity, this);
            case 3:
                return MainActivity.loadKidsContent(activity, this);
            case 4:
                return MainActivity.loadHighlightsContent(activity, this);
            case 5:
                return MainActivity.loadExploreContent(activity, this);
            case 8:
            case 20:
                // 8: first load, 20: the reload button.
                return BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 6), this);
            // Unknown sections return Unit rather than the suspend marker, so the caller carries
            // on at once.
            default:
                return Unit.INSTANCE;
        }
    }
}
