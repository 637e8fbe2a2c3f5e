/*
 * Runs the main screen of a TV streaming client: it reads saved server credentials, builds the
 * live category and channel lists from AppState, plays live channels in a static StreamPlayer, and
 * swaps between per-tab grids for live TV, football, movies, series, anime, kids, highlights,
 * explore and retro games. Content for most tabs is loaded by MainLoader coroutines launched in
 * the lifecycle scope, and the load*Content helpers move work to the IO dispatcher through
 * SectionLoadBlock once AppState.dataLoaded is set. Banner and highlight rotations are
 * PeriodicTask runnables on the main-thread handler; hideAllGrids cancels them and onResume
 * re-posts the one for the selected tab. The player, current stream and instance reference are
 * static, so they outlive a single instance, and onDestroy releases the player and clears the
 * reference only when it still points here. dispatchKeyEvent routes remote-control focus between
 * the tab strip and the visible content.
 */
package com.lanvefen;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.unisrvtvpro.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import app.ui.BaseActivity;
import app.ui.BaseListAdapter;
import app.ui.ItemHolder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import lib.ActionClickListener;
import lib.ActivityCallback;
import lib.ActivityClickListener;
import lib.ApiClientProvider;
import lib.ApiRepository;
import lib.AppHelpers;
import lib.AppServices;
import lib.AppState;
import lib.AppUtils;
import lib.BufferAllocator;
import lib.BufferLoadControl;
import lib.CachedSourceFactory;
import lib.CategoryAdapter;
import lib.CfcGamesCallback;
import lib.ChannelActionCallback;
import lib.ChannelAdapter;
import lib.ChannelScrollListener;
import lib.ClickForwarder;
import lib.ContentFilter;
import lib.ContentType;
import lib.DebouncedTask;
import lib.DismissDialogListener;
import lib.EpgCallback;
import lib.ExitConfirmListener;
import lib.FilterClickListener;
import lib.FilterFocusListener;
import lib.FilterSelection;
import lib.FixtureAdapter;
import lib.FixturesCallback;
import lib.FixturesResponseCallback;
import lib.FocusChangeAdapter;
import lib.LazyInitializer;
import lib.LeagueFilterHandler;
import lib.LifecycleHelpers;
import lib.LocalConfig;
import lib.MainLoader;
import lib.MatchScheduler;
import lib.MediaCache;
import lib.MediaEntry;
import lib.MediaSourceFactory;
import lib.MediaTimeline;
import lib.MovieClickListener;
import lib.NoOpClickListener;
import lib.OpenCheckoutListener;
import lib.PeriodicTask;
import lib.PinCallback;
import lib.PinTextWatcher;
import lib.PinUnlockAction;
import lib.PixPayload;
import lib.PlayChannelAction;
import lib.PlaybackAccessCallback;
import lib.PlayerBuilder;
import lib.PlayerEventListener;
import lib.PrefsCallback;
import lib.RecyclerLayoutManager;
import lib.ResponseCallback;
import lib.RenewDialogTask;
import lib.RetroFilterFocusListener;
import lib.RetroGameAdapter;
import lib.RetroGamesCallback;
import lib.RetroUtils;
import lib.ScrollTask;
import lib.SectionLoadBlock;
import lib.SeriesClickListener;
import lib.SeriesListClickListener;
import lib.SortComparator;
import lib.SourceFactoryLoader;
import lib.StatusFilterFocusListener;
import lib.StreamPlayer;
import lib.StreamSwitchTask;
import lib.TabClickListener;
import lib.TabFocusListener;
import lib.UiTask;
import lib.WatchHistory;

public final class MainActivity extends BaseActivity {
    /**
     * Shared by every instance and created lazily in showLiveTab; onDestroy releases it and sets
     * it to null. Because it is volatile and can become null, methods copy it into a local before
     * each call and check that local.
     */
    public static volatile StreamPlayer player;
    /**
     * The live stream most recently accepted by playChannel. skipToNextStream treats it as the
     * failing stream, showLiveTab uses it to decide whether to resume or restart playback, and
     * onResume scrolls the channel list back to it.
     */
    public static volatile LiveStream currentStream;
    /**
     * Set to this activity in onCreate. onDestroy clears it only when it still refers to this
     * instance, so a newer activity that has already replaced it keeps its own reference.
     */
    public static volatile WeakReference instanceRef;
    /**
     * Static, so the expiry check that can open the renew dialog in onCreate runs once for as long
     * as the class stays loaded, not once per activity instance.
     */
    public static boolean renewalChecked;
    public PlayerView playerView;
    /**
     * applyLoadedContent sets this and the other volatile *Loaded flags for movies, series, anime,
     * highlights and explore back to false whenever fresh data is applied.
     */
    public volatile boolean kidsLoaded;
    public RecyclerView rvChannels;
    public RecyclerView rvCategories;
    public volatile boolean highlightsLoaded;
    public View playerLoading;
    public TextView tvLoadingSpeed;
    public volatile boolean exploreLoaded;
    public TextView tvSelectedCategory;
    /**
     * Incremented at the start of every loadFootballMatches call; the new value is handed to that
     * call's FixturesCallback together with this activity.
     */
    public long footballRequestId;
    public TextView tvChannelNameEPG;
    public View notificationBadge;
    /**
     * DNS server waiting for VPN permission. onActivityResult for request code 1001 starts the VPN
     * with it on RESULT_OK and clears it whatever the result was.
     */
    public String pendingDns;
    public View tabLoadingOverlay;
    /**
     * When true, showMainGrid and showLiveTab skip their focus requests and leave focus where it
     * is.
     */
    public boolean skipInitialFocus;
    public TextView tvTabLoadingMessage;
    public int movieBannerIndex;
    public PlayerEventListener playerListener;
    public DebouncedTask pendingSearch;
    /**
     * When true, onNewIntent plays a channel from an adult category without asking for the
     * parental PIN.
     */
    public boolean parentalUnlocked;
    public int seriesBannerIndex;
    public LinearLayout categoryContainer;
    /**
     * The UiTask that playChannel posts five seconds after starting a channel. playChannel removes
     * the previous one before posting a new one, and the stop paths of skipToNextStream remove it
     * and set this to null.
     */
    public Runnable pendingChannelRunnable;
    public LinearLayout mainGrid;
    public View moviesGrid;
    public int pendingPosition;
    public int animeBannerIndex;
    public View seriesGrid;
    public View animeGrid;
    /**
     * Holds 0 or 1. In skipToNextStream a 0 means the failing stream is retried once and the
     * counter becomes 1; a 1 means the next candidate is chosen and the counter returns to 0. A
     * user-started playChannel resets it to 0.
     */
    public int retryCount;
    /**
     * Start index for the next highlight page; rotateHighlights sets it to 5 after showing the
     * first five movies when more exist, or to 0 otherwise.
     */
    public int highlightIndex;
    public View kidsGrid;
    public ConstraintLayout tvLayout;
    public View footballGrid;
    public RecyclerView rvFootballMatches;
    /**
     * Received-bytes baseline for speed sampling, taken in onCreate from the per-app counter or,
     * when that is unsupported, the device-wide counter. lastRxTime holds the matching wall-clock
     * time in milliseconds.
     */
    public long lastRxBytes;
    public View pbFootballLoading;
    public long lastRxTime;
    public TextView tvFootballEmpty;
    public FixtureAdapter footballAdapter;
    public boolean retroLoaded;
    public View retroGrid;
    public RecyclerView rvRetroGames;
    public ImageView ivBanner;
    public View pbRetroLoading;
    public TextView tvBannerTitle;
    public TextView tvRetroEmpty;
    public ImageView ivCinema1;
    public TextView btnRetroFilterAll;
    public TextView tvCinema1Title;
    public TextView btnRetroFilterSnes;
    public ImageView ivCinema2;
    public TextView btnRetroFilterPs1;
    public TextView tvCinema2Title;
    public TextView btnRetroFilterNeogeo;
    public LinearLayout bannerDots;
    public TextView btnRetroConfigControls;
    public ImageView ivSeriesBanner;
    public TextView btnRetroOnlineRooms;
    public TextView tvSeriesBannerTitle;
    public ImageView ivSeriesNovelas;
    public TextView tvSeriesNovelasTitle;
    public RetroGameAdapter retroAdapter;
    public ImageView ivSeriesGloboplay;
    public TextView tvSeriesGloboplayTitle;
    public VodStream cinemaMovie1;
    public LinearLayout seriesBannerDots;
    public VodStream cinemaMovie2;
    public ImageView ivAnime1;
    public volatile boolean moviesLoaded;
    public TextView tvAnime1Title;
    public ImageView ivAnime2;
    public TextView tvAnime2Title;
    public ImageView ivAnime3;
    public SeriesStream fallbackNovela;
    public TextView tvAnime3Title;
    public SeriesStream fallbackGloboplay;
    public ImageView ivAnime4;
    public volatile boolean seriesLoaded;
    public TextView tvAnime4Title;
    public TextView tvAnime5Title;
    public volatile boolean animeLoaded;
    public ImageView ivAnimeBanner;
    public TextView tvAnimeBannerTitle;
    /**
     * Server base, user and password are read from XTREAM_PREFS in onCreate and stay empty until
     * then. playChannel builds live URLs as dnsUrl/live/username/password/streamId.ts from them,
     * and loadProgramGuide passes them to the guide request; onCreate sends the user to login if
     * any of them is empty.
     */
    public String dnsUrl = "";
    public String username = "";
    public String password = "";
    /**
     * Holds the ApiRepository built by LazyInitializer on the first getApi() call; every later
     * call gets that same instance.
     */
    public final Lazy apiLazy;
    public List footballMatches;
    /**
     * Holds "all" (or an empty string), "live", "finished", or a league key; filterFootballMatches
     * treats any other value as a league id or name.
     */
    public String footballFilter;
    public final ArrayList categories;
    public final ArrayList channels;
    public long lastEventTime;
    public final PeriodicTask resumeTask;
    /**
     * Stream ids that failed during the current automatic-skip cycle, kept in insertion order.
     * skipToNextStream adds the failing id and stops when the next candidate is already present; a
     * user-started playChannel clears the set.
     */
    public final LinkedHashSet failedStreamIds;
    /**
     * "-1" is the synthetic favorites category, "0" the synthetic all-channels category, and
     * anything else a real live category id. loadChannelsForCategory overwrites it on every call.
     */
    public String selectedCategoryId;
    /**
     * Main-looper handler for the banner and highlight rotations, debounced searches, the
     * pending-channel check and the resume task. onDestroy removes every callback and message from
     * it at once.
     */
    public final Handler handler;
    /**
     * View id of the selected tab. dispatchKeyEvent moves focus to the view with this id, and
     * onResume and applyLoadedContent use it to decide which content to reload.
     */
    public int selectedTabId;
    public List retroGames;
    public String retroFilter;
    /**
     * Source list for the movie banner; showMovieBanners copies the reference into movieBanners,
     * which is the list onResume checks before restarting the rotation. The series pair and the
     * anime pair (animeBannerSeries into animeBanners) follow the same split.
     */
    public List movieBannerItems;
    public List seriesBannerItems;
    public List novelasSeries;
    public List globoplaySeries;
    public List kidsMovies;
    public List animeSeries;
    public List animeBannerSeries;
    public List highlightMovies;
    public List homeMovies;
    /**
     * Separate main-looper handler used only for statsTask, so onResume can restart the stats loop
     * with removeCallbacks and post without touching the tasks on handler; onDestroy removes
     * statsTask from it explicitly.
     */
    public final Handler statsHandler;
    public final PeriodicTask statsTask;
    public List movieBanners;
    public final PeriodicTask movieBannerTask;
    public List seriesBanners;
    public final PeriodicTask seriesBannerTask;
    public List animeBanners;
    public final PeriodicTask animeBannerTask;
    public final PeriodicTask highlightTask;

    /**
     * Every list field starts as the same immutable empty list from emptyList, so later code
     * replaces these fields instead of adding to them. Each PeriodicTask field wraps this activity
     * with its own selector number, and the main-looper handlers are created here so they exist
     * before onCreate.
     */
    public MainActivity() {
        apiLazy = LazyKt.lazy(new LazyInitializer(4));
        List empty = CollectionsKt.emptyList();
        footballMatches = empty;
        footballFilter = "all";
        categories = new ArrayList<>();
        channels = new ArrayList<>();
        lastEventTime = -1L;
        resumeTask = new PeriodicTask(this, 3);
        failedStreamIds = new LinkedHashSet<>();
        selectedCategoryId = "0";
        handler = new Handler(Looper.getMainLooper());
        selectedTabId = R.id.tab_live;
        retroGames = empty;
        retroFilter = "all";
        movieBannerItems = empty;
        seriesBannerItems = empty;
        novelasSeries = empty;
        globoplaySeries = empty;
        kidsMovies = empty;
        animeSeries = empty;
        animeBannerSeries = empty;
        highlightMovies = empty;
        homeMovies = empty;
        statsHandler = new Handler(Looper.getMainLooper());
        statsTask = new PeriodicTask(this, 4);
        movieBanners = empty;
        movieBannerTask = new PeriodicTask(this, 1);
        seriesBanners = empty;
        seriesBannerTask = new PeriodicTask(this, 5);
        animeBanners = empty;
        animeBannerTask = new PeriodicTask(this, 0);
        highlightTask = new PeriodicTask(this, 2);
    }

    /**
     * Takes Unix time in seconds as text, scales it to milliseconds and formats it as
     * day/month/year in the São Paulo time zone. Because that zone is behind UTC, an instant
     * shortly after midnight UTC shows the previous day. Text that does not parse as a long is
     * returned unchanged.
     */
    public static String formatDate(String s) {
        try {
            long millis = Long.parseLong(s) * 1000L;
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            format.setTimeZone(TimeZone.getTimeZone("America/Sao_Paulo"));
            return format.format(new Date(millis));
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Encodes the text as a 400 by 400 QR matrix and copies it pixel by pixel into an RGB_565
     * bitmap, black for set modules and white otherwise. On any encoding failure it logs the stack
     * trace and returns null; the callers here check for null and then leave their image view
     * unchanged.
     */
    public static Bitmap createQrBitmap(String data) {
        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, 400, 400);
            Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.RGB_565);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 400; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Walks up the parent chain from currentView until it meets container or runs out of View
     * parents, so a view counts as inside itself. A null container or a null starting view gives
     * false. dispatchKeyEvent uses this to decide which screen region holds focus.
     */
    public static boolean isViewWithin(View currentView, View container) {
        if (container != null) {
            while (currentView != null) {
                if (currentView.equals(container)) {
                    return true;
                }
                ViewParent parent = currentView.getParent();
                if (parent instanceof View) {
                    currentView = (View) parent;
                    continue;
                }
                currentView = null;
            }
        }
        return false;
    }

    /**
     * Builds a rounded background with a 6 dp corner radius, 12 px at density 2.0. A selected
     * button uses activeColor, except that focus replaces it with one of two fixed fills: one for
     * the activeColor the first toggle passes, another for any other color. Selected buttons
     * always get a 1.5 dp white stroke, 3 px at density 2.0 after truncation; unselected ones get
     * one of two fixed fills by focus and a stroke only when focused.
     */
    public static final GradientDrawable createButtonBackground(float density, boolean isSelected, int activeColor, boolean hasFocus) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(6.0f * density);
        if (isSelected) {
            if (hasFocus) {
                if (activeColor == -16728876) {
                    activeColor = -16718337;
                } else {
                    activeColor = -11751600;
                }
            }
            gradientDrawable.setColor(activeColor);
            gradientDrawable.setStroke((int) (density * 1.5), Color.WHITE);
            return gradientDrawable;
        }
        gradientDrawable.setColor(hasFocus ? -10395295 : -12434878);
        if (hasFocus) {
            gradientDrawable.setStroke((int) (density * 1.5), Color.WHITE);
        }
        return gradientDrawable;
    }

    /**
     * Switches the renew dialog to checkout mode: the open button is shown, the message asks the
     * user to scan the code or press the button, and the QR encodes the checkout URL. If the QR
     * cannot be built, the image view keeps its previous content while the button still gets its
     * OpenCheckoutListener for the URL.
     */
    public static final void showCheckoutQr(Button button, TextView message, MainActivity activity, String url, ImageView qrView) {
        button.setVisibility(View.VISIBLE);
        message.setText("Escaneie o QR Code ao lado com seu celular para pagar via Pix ou cart\u00e3o. Se preferir, clique abaixo para abrir diretamente na TV.");
        Bitmap bitmap = createQrBitmap(url);
        if (bitmap != null) {
            qrView.setImageBitmap(bitmap);
        }
        button.setOnClickListener(new OpenCheckoutListener(url, activity, 1));
    }

    /**
     * Rebuilds the live lists after AppState has been refreshed and restarts loading for whichever
     * tab is showing; it does nothing until AppState.dataLoaded is true. The category list starts
     * with two synthetic entries, "-1" for favorites and "0" for all channels, followed by the
     * live categories, with adult ones dropped unless SHOW_ADULT_CHANNELS is set.
     */
    public static final void applyLoadedContent(MainActivity activity) {
        if (!AppState.dataLoaded) {
            return;
        }
        String previousCategory = activity.selectedCategoryId;
        activity.categories.clear();
        activity.categories.add(new Category("-1", "Favoritos \u2b50\u0090"));
        String allChannels = "Todos os Canais";
        activity.categories.add(new Category("0", "Todos os Canais"));
        boolean showAdult = activity.getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE).getBoolean("SHOW_ADULT_CHANNELS", false);
        for (Object item : (Iterable) AppState.liveCategories) {
            if (showAdult || !ContentFilter.isAdult(((Category) item).getCategoryName())) {
                activity.categories.add(item);
            }
        }
        activity.bindCategoryAdapter();
        activity.channels.clear();
        activity.channels.addAll(AppState.liveStreams);
        Category match = null;
        // Keeps the previous category if it still exists in the rebuilt list. If it was dropped,
        // for example an adult category after the adult setting was turned off, the screen falls
        // back to "0" with its label.
        if (previousCategory.length() > 0) {
            for (Object item : activity.categories) {
                if (Objects.equals(((Category) item).getCategoryId(), previousCategory)) {
                    match = (Category) item;
                    break;
                }
            }
        }
        if (match != null) {
            String categoryName = match.getCategoryName();
            if (categoryName != null) {
                allChannels = categoryName;
            }
            activity.tvSelectedCategory.setText(allChannels);
            activity.loadChannelsForCategory(previousCategory);
        } else {
            activity.tvSelectedCategory.setText("Todos os Canais");
            activity.selectedCategoryId = "0";
            activity.loadChannelsForCategory("0");
        }
        activity.moviesLoaded = false;
        activity.seriesLoaded = false;
        activity.animeLoaded = false;
        activity.kidsLoaded = false;
        activity.highlightsLoaded = false;
        activity.exploreLoaded = false;
        int tab = activity.selectedTabId;
        if (tab == R.id.tab_movies) {
            BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 0));
            return;
        }
        if (tab == R.id.tab_series) {
            BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 1));
            return;
        }
        if (tab == R.id.tab_anime) {
            BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 2));
            return;
        }
        if (tab == R.id.tab_kids_container) {
            BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 3));
            return;
        }
        if (tab == R.id.tab_highlights) {
            BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 4));
            return;
        }
        if (tab == R.id.tab_explore) {
            BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 5));
            return;
        }
        if (tab == R.id.tab_retro) {
            activity.loadRetroGames();
            return;
        }
        // The retro tab reloads through loadRetroGames instead of a coroutine; any tab not matched
        // above, such as live or football, launches MainLoader with selector 6.
        BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(activity, null, 6));
    }

    /**
     * Switches the renew dialog to Pix mode: the checkout button is hidden and the message names
     * the key plus a label for its type. The type is matched case-insensitively, so "CPF" and
     * "cpf" both give "CPF", three spellings of the random-key type share one label, and unknown
     * types show "Pix".
     */
    public static final void showPixQr(Button button, String pixType, String value, TextView message, String pixKey, ImageView qrView) {
        button.setVisibility(View.GONE);
        String type = pixType.toLowerCase(Locale.ROOT);
        String typeLabel;
        switch (type) {
            case "cpf":
                typeLabel = "CPF";
                break;
            case "cnpj":
                typeLabel = "CNPJ";
                break;
            case "chave":
                typeLabel = "Chave Aleat\u00f3ria";
                break;
            case "email":
                typeLabel = "E-mail";
                break;
            case "celular":
                typeLabel = "Celular";
                break;
            case "chave aleat\u00f3ria":
                typeLabel = "Chave Aleat\u00f3ria";
                break;
            case "chave_aleatoria":
                typeLabel = "Chave Aleat\u00f3ria";
                break;
            default:
                typeLabel = "Pix";
                break;
        }
        String amountText;
        // The amount is shown only when value parses as a number above zero: "29.90" gives "no
        // valor de R$ 29.90", while "0", "abc" or no value at all fall back to wording about the
        // subscription's own value. The original text, not the parsed number, is printed.
        if (value.length() > 0) {
            Double amount = StringsKt.toDoubleOrNull(value);
            if ((amount != null ? amount.doubleValue() : 0.0) > 0.0) {
                amountText = "no valor de R$ ".concat(value);
            } else {
                amountText = "com o valor da sua assinatura";
            }
        } else {
            amountText = "com o valor da sua assinatura";
        }
        message.setText(new StringBuilder("Para renovar, fa\u00e7a um Pix ").append(amountText).append(" para a chave:\n").append(pixKey).append(" (").append(typeLabel)
                .append(")\n\nEscaneie o QR Code ao lado com o app do seu banco para pagar.").toString());
        // The QR encodes the payload PixPayload.create builds from the key and the same amount
        // text, not the displayed message.
        Bitmap bitmap = createQrBitmap(PixPayload.create(pixKey, value));
        if (bitmap != null) {
            qrView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns up to five series for a featured row. The input list is first de-duplicated by
     * series id, keeping the first occurrence, and with five or more unique entries the first five
     * are returned as they are.
     */
    public static final List buildFeaturedSeries(MainActivity activity, ArrayList list, List fallbackSource) {
        HashSet seenIds = new HashSet<>();
        ArrayList unique = new ArrayList<>();
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object item = list.get(index);
            index++;
            if (seenIds.add(((SeriesStream) item).getSeriesId())) {
                unique.add(item);
            }
        }
        ArrayList featured = new ArrayList<>(unique);
        if (featured.size() >= 5) {
            return CollectionsKt.take(featured, 5);
        }
        // With fewer than five, the fallback source is sorted with SortComparator(8) and its
        // series are appended in that order, skipping ids already present, until five are reached.
        List fallback = CollectionsKt.sortedWith(fallbackSource, new SortComparator(8));
        outer:
        for (SeriesStream stream : (List<SeriesStream>) fallback) {
            if (featured.size() >= 5) {
                break;
            }
            for (Object item : featured) {
                if (((SeriesStream) item).getSeriesId() == stream.getSeriesId()) {
                    continue outer;
                }
            }
            featured.add(stream);
        }
        // If still short, the sorted fallback is cycled from its start and repeats are allowed.
        // Example: two unique inputs and a fallback of two series, one of them already present,
        // give three after the loop above, then fallback[0] and fallback[1] are appended for five.
        // An empty fallback leaves the result shorter than five.
        int cursor = 0;
        while (featured.size() < 5 && !fallback.isEmpty()) {
            featured.add(fallback.get(cursor % fallback.size()));
            cursor++;
        }
        return CollectionsKt.take(featured, 5);
    }

    /**
     * Restyles the two toggle buttons from the shared selection: 1 marks btnPt selected, 2 marks
     * btnEn, and any other value leaves both unselected. Selected text is white and unselected
     * text uses a fixed dim color. Focus is read at call time, so this has to run again whenever
     * either button gains or loses focus for the style to follow it.
     */
    public static final void updateToggleStyles(Button btnPt, Ref.IntRef selection, Button btnEn, float density) {
        btnPt.setBackground(createButtonBackground(density, selection.element == 1, -16728876, btnPt.isFocused()));
        btnPt.setTextColor(selection.element == 1 ? Color.WHITE : -4342339);
        btnEn.setBackground(createButtonBackground(density, selection.element == 2, -13070788, btnEn.isFocused()));
        btnEn.setTextColor(selection.element == 2 ? Color.WHITE : -4342339);
    }

    /**
     * Suspend-style helper taking an explicit Continuation. When data is loaded and there are
     * series, it runs SectionLoadBlock selector 0 on the IO dispatcher; if withContext suspends,
     * the COROUTINE_SUSPENDED marker is returned so the calling coroutine resumes later, otherwise
     * Unit. With no data or no series it returns Unit without starting any work.
     */
    public static final Object loadSeriesContent(MainActivity activity, Continuation continuation) {
        if (AppState.dataLoaded && !AppState.seriesStreams.isEmpty()) {
            Object result = BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 0), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows the scheduled label on the gray button drawable when MatchScheduler reports the match
     * key as scheduled for the given flag, otherwise the schedule label on the green selector
     * drawable. The flag is read from the shared BooleanRef at call time.
     */
    public static final void updateScheduleButton(MainActivity activity, String matchKey, Ref.BooleanRef state, TextView button) {
        if (MatchScheduler.isScheduled(activity, matchKey, state.element)) {
            button.setText("\u23f0 Agendado");
            button.setBackgroundResource(R.drawable.bg_dialog_btn_gray);
            return;
        }
        button.setText("\ud83d\udcc5 Agendar Jogo");
        button.setBackgroundResource(R.drawable.bg_dialog_btn_green_selector);
    }

    /**
     * Same pattern as loadSeriesContent with SectionLoadBlock selector 1, gated only on
     * AppState.dataLoaded and not on any stream list.
     */
    public static final Object loadMoviesContent(MainActivity activity, Continuation continuation) {
        if (AppState.dataLoaded) {
            Object result = BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 1), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same pattern with selector 2, gated only on AppState.dataLoaded.
     */
    public static final Object loadKidsContent(MainActivity activity, Continuation continuation) {
        if (AppState.dataLoaded) {
            Object result = BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 2), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same pattern with selector 3, gated only on AppState.dataLoaded.
     */
    public static final Object loadHighlightsContent(MainActivity activity, Continuation continuation) {
        if (AppState.dataLoaded) {
            Object result = BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 3), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Same pattern with selector 4, gated only on AppState.dataLoaded.
     */
    public static final Object loadExploreContent(MainActivity activity, Continuation continuation) {
        if (AppState.dataLoaded) {
            Object result = BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 4), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Selector 5; like loadSeriesContent it also needs a non-empty AppState.seriesStreams before
     * doing any work.
     */
    public static final Object loadAnimeContent(MainActivity activity, Continuation continuation) {
        if (AppState.dataLoaded && !AppState.seriesStreams.isEmpty()) {
            Object result = BuildersKt.withContext(Dispatchers.getIO(), new SectionLoadBlock(activity, null, 5), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the sorted list of series for a banner. The first pass keeps series with a null or
     * blank category id and drops those whose trimmed id belongs to an adult category. If that
     * pass removes everything, every series is used instead, so a catalogue made only of adult
     * categories still yields a list.
     */
    public static final List filterSeriesForBanner(MainActivity activity) {
        boolean empty = AppState.seriesStreams.isEmpty();
        List emptyList = CollectionsKt.emptyList();
        List list;
        ArrayList filtered;
        if (empty) {
            list = emptyList;
        } else {
            // Series whose category is marked as adult are left out
            ArrayList adultCategories = new ArrayList<>();
            for (Object item : (Iterable) AppState.seriesCategories) {
                String categoryName = ((Category) item).getCategoryName();
                if (ContentFilter.isAdult(categoryName)) {
                    adultCategories.add(item);
                }
            }
            // Category ids are trimmed on both sides before comparison, so " 12" on a category and
            // "12 " on a series still match.
            ArrayList adultIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(adultCategories, 10));
            int size = adultCategories.size();
            int index = 0;
            while (index < size) {
                Object item = adultCategories.get(index);
                index++;
                adultIds.add(StringsKt.trim(((Category) item).getCategoryId()).toString());
            }
            Set adultIdSet = CollectionsKt.toSet(adultIds);
            filtered = new ArrayList<>();
            list = filtered;
            for (Object item : (Iterable) AppState.seriesStreams) {
                String categoryId = ((SeriesStream) item).getCategoryId();
                String trimmedId;
                if (categoryId != null) {
                    trimmedId = StringsKt.trim(categoryId).toString();
                } else {
                    trimmedId = null;
                }
                if (trimmedId != null && trimmedId.length() != 0 && adultIdSet.contains(trimmedId)) {
                    continue;
                }
                filtered.add(item);
            }
            if (filtered.isEmpty()) {
                list = CollectionsKt.toList(AppState.seriesStreams);
            }
        }
        // When the list is still empty, series are kept if their name or their category name
        // contains any keyword from ContentFilter.keywordList; null or blank names and category
        // names never match.
        if (list.isEmpty()) {
            filtered = new ArrayList<>();
            list = filtered;
            for (Object item : (Iterable) AppState.seriesStreams) {
                SeriesStream stream = (SeriesStream) item;
                String name = stream.getName();
                if (name == null || StringsKt.isBlank(name) || !ContentFilter.containsAny(name, (List) ContentFilter.keywordList.getValue())) {
                    String categoryName = stream.getCategoryName();
                    if (categoryName == null || StringsKt.isBlank(categoryName) || !ContentFilter.containsAny(categoryName, (List) ContentFilter.keywordList.getValue())) {
                        continue;
                    }
                }
                filtered.add(item);
            }
        }
        // If every pass came up empty, all series sorted with SortComparator(7) are used, or the
        // empty list when there are no series at all; whichever list results is then sorted with
        // SortComparator(16).
        return CollectionsKt.sortedWith(list.isEmpty() ? !AppState.seriesStreams.isEmpty() ? CollectionsKt.sortedWith(AppState.seriesStreams, new SortComparator(7)) : emptyList : list, new SortComparator(16));
    }

    /**
     * Applies footballFilter to footballMatches, shows or hides the empty-state text, and pushes
     * the result to the match list. Missing fixture, status or league data is read as an empty
     * string, so such matches fail the "live", "finished" and league filters but still appear
     * under "all".
     */
    public final void filterFootballMatches() {
        List list;
        ArrayList filtered;
        switch (footballFilter) {
            case "all":
            case "":
                list = footballMatches;
                break;
            // A match is live when its short status, upper-cased, is one of the listed codes or
            // its lower-cased long status contains "live" or "vivo". A short status "ht" becomes
            // "HT" and matches; short "NS" with long "Not Started" does not.
            case "live":
                filtered = new ArrayList<>();
                list = filtered;
                for (Object element : (Iterable) footballMatches) {
                    FixtureItem item = (FixtureItem) element;
                    FixtureData fixture = item.getFixture();
                    StatusData status;
                    String shortStatus;
                    if (fixture == null || (status = fixture.getStatus()) == null || (shortStatus = status.getShort()) == null) {
                        shortStatus = "";
                    }
                    String upper = shortStatus.toUpperCase(Locale.ROOT);
                    String longStatus;
                    if (fixture == null || (status = fixture.getStatus()) == null || (longStatus = status.getLong()) == null) {
                        longStatus = "";
                    }
                    String lower = longStatus.toLowerCase(Locale.ROOT);
                    if (!ArraysKt.asList(new String[]{"1H", "2H", "HT", "ET", "P", "BT", "LIVE"}).contains(upper)
                            && !StringsKt.contains(lower, "live", false) && !StringsKt.contains(lower, "vivo", false)) {
                        continue;
                    }
                    filtered.add(element);
                }
                break;
            // Finished uses the same scheme with its own codes, plus long-status text containing
            // "finished", "encerrado" or "finalizado".
            case "finished":
                filtered = new ArrayList<>();
                list = filtered;
                for (Object element : (Iterable) footballMatches) {
                    FixtureItem item = (FixtureItem) element;
                    FixtureData fixture = item.getFixture();
                    StatusData status;
                    String shortStatus;
                    if (fixture == null || (status = fixture.getStatus()) == null || (shortStatus = status.getShort()) == null) {
                        shortStatus = "";
                    }
                    String upper = shortStatus.toUpperCase(Locale.ROOT);
                    String longStatus;
                    if (fixture == null || (status = fixture.getStatus()) == null || (longStatus = status.getLong()) == null) {
                        longStatus = "";
                    }
                    String lower = longStatus.toLowerCase(Locale.ROOT);
                    if (!ArraysKt.asList(new String[]{"FT", "AET", "PEN", "FINISHED"}).contains(upper)
                            && !StringsKt.contains(lower, "finished", false) && !StringsKt.contains(lower, "encerrado", false)
                            && !StringsKt.contains(lower, "finalizado", false)) {
                        continue;
                    }
                    filtered.add(element);
                }
                break;
            // Any other filter is a league key set by a league row and matches either the league
            // id as text or the league name. A filter "71" matches a league with id 71, and a
            // league without an id can still match by its name.
            default:
                filtered = new ArrayList<>();
                list = filtered;
                for (Object element : (Iterable) footballMatches) {
                    FixtureItem item = (FixtureItem) element;
                    LeagueData league = item.getLeague();
                    Long id;
                    String leagueId;
                    if (league == null || (id = league.getId()) == null || (leagueId = id.toString()) == null) {
                        leagueId = "";
                    }
                    String leagueName;
                    if (league == null || (leagueName = league.getName()) == null) {
                        leagueName = "";
                    }
                    if (!leagueId.equals(footballFilter) && !leagueName.equals(footballFilter)) {
                        continue;
                    }
                    filtered.add(element);
                }
                break;
        }
        if (list.isEmpty()) {
            tvFootballEmpty.setText("Nenhuma partida correspondente ao filtro.");
            tvFootballEmpty.setVisibility(View.VISIBLE);
        } else {
            tvFootballEmpty.setVisibility(View.GONE);
        }
        // The adapter is created on the first call and reused afterwards; later calls swap its
        // items and refresh every row.
        FixtureAdapter adapter = footballAdapter;
        if (adapter == null) {
            FixtureAdapter created = footballAdapter = new FixtureAdapter(list, new ActivityCallback(this, 2), 0);
            rvFootballMatches.setAdapter(created);
            return;
        }
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the first page of at most five highlight movies and schedules highlightTask after
     * eight seconds. With 12 movies the cards show items 0 to 4 and highlightIndex becomes 5; with
     * four movies they show all four and the index stays 0. The task is removed before posting so
     * repeated calls never stack two timers.
     */
    public final void rotateHighlights() {
        if (!highlightMovies.isEmpty()) {
            int total = highlightMovies.size();
            bindMovieCards(CollectionsKt.take(highlightMovies, Math.min(5, total)));
            highlightIndex = total <= 5 ? 0 : 5;
            handler.removeCallbacks(highlightTask);
            handler.postDelayed(highlightTask, 8000L);
        }
    }

    /**
     * Fills up to seven kids slots from kidsMovies, using three parallel id lists in the same slot
     * order. Movies past the seventh are skipped, and with fewer movies the remaining slots keep
     * whatever they showed before.
     */
    public final void bindKidsCards() {
        List posterIds = ArraysKt.asList(new Integer[]{R.id.iv_kids_main, R.id.iv_kids_small2,
                R.id.iv_kids_small3, R.id.iv_kids_small4, R.id.iv_kids_small5,
                R.id.iv_kids_rect1, R.id.iv_kids_rect2});
        List titleIds = ArraysKt.asList(new Integer[]{R.id.tv_kids_main_title,
                R.id.tv_kids_small2_title, R.id.tv_kids_small3_title,
                R.id.tv_kids_small4_title, R.id.tv_kids_small5_title,
                R.id.tv_kids_rect1_title, R.id.tv_kids_rect2_title});
        List cardIds = ArraysKt.asList(new Integer[]{R.id.card_kids_main, R.id.card_kids_small2,
                R.id.card_kids_small3, R.id.card_kids_small4,
                R.id.card_kids_small5, R.id.card_kids_rect1,
                R.id.card_kids_rect2});
        int i = 0;
        for (Object item : (Iterable) kidsMovies) {
            VodStream movie = (VodStream) item;
            if (i < posterIds.size()) {
                ((TextView) findViewById(((Number) titleIds.get(i)).intValue())).setText(movie.getName());
                String movieIcon = movie.getStreamIcon();
                View poster = findViewById(((Number) posterIds.get(i)).intValue());
                loadImage(movieIcon, (ImageView) poster);
                findViewById(((Number) cardIds.get(i)).intValue()).setOnClickListener(new MovieClickListener(this, movie, 1));
            }
            i++;
        }
    }

    /**
     * Publishes movieBannerItems as the active banner list, shows its first entry with the first
     * dot active and starts the six-second rotation. The two cinema cards are bound only when
     * cinemaMovie1 or cinemaMovie2 is set; with an empty banner list no rotation starts but the
     * cards are still bound.
     */
    public final void showMovieBanners() {
        if (!(movieBanners = movieBannerItems).isEmpty()) {
            movieBannerIndex = 0;
            bindMovieBanner((VodStream) movieBanners.get(0), 0);
            handler.removeCallbacks(movieBannerTask);
            handler.postDelayed(movieBannerTask, 6000L);
        }
        VodStream movie1 = cinemaMovie1;
        if (movie1 != null) {
            tvCinema1Title.setText(movie1.getName());
            loadImage(movie1.getStreamIcon(), ivCinema1);
            findViewById(R.id.card_cinema1).setOnClickListener(new MovieClickListener(this, movie1, 3));
        }
        VodStream movie2 = cinemaMovie2;
        if (movie2 != null) {
            tvCinema2Title.setText(movie2.getName());
            loadImage(movie2.getStreamIcon(), ivCinema2);
            findViewById(R.id.card_cinema2).setOnClickListener(new MovieClickListener(this, movie2, 4));
        }
    }

    /**
     * Same banner start as showMovieBanners, for series. Each call picks a random entry from
     * novelasSeries and from globoplaySeries, so the two side cards can change on every visit; an
     * empty list falls back to fallbackNovela or fallbackGloboplay, and a null result leaves that
     * card untouched.
     */
    public final void showSeriesBanners() {
        if (!(seriesBanners = seriesBannerItems).isEmpty()) {
            seriesBannerIndex = 0;
            bindSeriesBanner((SeriesStream) seriesBanners.get(0), 0);
            handler.removeCallbacks(seriesBannerTask);
            handler.postDelayed(seriesBannerTask, 6000L);
        }
        SeriesStream novela;
        if (!novelasSeries.isEmpty()) {
            novela = (SeriesStream) novelasSeries.get(new Random().nextInt(novelasSeries.size()));
        } else {
            novela = fallbackNovela;
        }
        SeriesStream globoplay;
        if (!globoplaySeries.isEmpty()) {
            globoplay = (SeriesStream) globoplaySeries.get(new Random().nextInt(globoplaySeries.size()));
        } else {
            globoplay = fallbackGloboplay;
        }
        if (novela != null) {
            tvSeriesNovelasTitle.setText(novela.getName());
            loadImage(novela.getCover(), ivSeriesNovelas);
            findViewById(R.id.card_series_novelas).setOnClickListener(new SeriesClickListener(this, novela, 2));
        }
        if (globoplay != null) {
            tvSeriesGloboplayTitle.setText(globoplay.getName());
            loadImage(globoplay.getCover(), ivSeriesGloboplay);
            findViewById(R.id.card_series_globoplay).setOnClickListener(new SeriesClickListener(this, globoplay, 3));
        }
    }

    /**
     * Creates a fresh CategoryAdapter over the categories list on every call; the callers here
     * rebuild that list first and then call this so the panel shows the new contents.
     */
    public final void bindCategoryAdapter() {
        ActivityCallback onItemClick = new ActivityCallback(this, 5);
        rvCategories.setAdapter(new CategoryAdapter(categories, onItemClick, null));
    }

    /**
     * The badge is shown while AppState.pendingNotification holds non-blank text and hidden when
     * it is null or blank.
     */
    public final void updateNotificationBadge() {
        String notification = AppState.pendingNotification;
        if (notification != null && !StringsKt.isBlank(notification)) {
            notificationBadge.setVisibility(View.VISIBLE);
            return;
        }
        notificationBadge.setVisibility(View.GONE);
    }

    /**
     * Requests device information for this device id, with ActivityCallback selector 12 receiving
     * the result.
     */
    public final void fetchMessages() {
        String deviceId = AppUtils.getDeviceId(this);
        getApi().fetchDeviceInfo(null, deviceId, null, new ActivityCallback(this, 12));
    }

    /**
     * Unlike the other requests, this goes straight to the service at the repository's base URL
     * with the "get_resolved_feedbacks" action and wraps ActivityCallback selector 13 in a
     * ResponseCallback.
     */
    public final void loadResolvedFeedbacks() {
        String deviceId = AppUtils.getDeviceId(this);
        ApiRepository api = getApi();
        ActivityCallback callback = new ActivityCallback(this, 13);
        api.clientProvider.service(api.baseUrl).getResolvedFeedbacks("get_resolved_feedbacks", deviceId).enqueue(new ResponseCallback(callback, 23));
    }

    /**
     * Puts a searching placeholder into the current-program view at once; EpgCallback is given
     * both program views for the guide response of this stream.
     */
    public final void loadProgramGuide(int streamId) {
        TextView tvCurrentProgram = (TextView) findViewById(R.id.tv_current_program);
        TextView tvProgramTime = (TextView) findViewById(R.id.tv_program_time);
        tvCurrentProgram.setText("Buscando programa\u00e7\u00e3o...");
        getApi().fetchEpg(dnsUrl, username, password, streamId, new EpgCallback(this, tvCurrentProgram, tvProgramTime, 1));
    }

    /**
     * The three find*Views helpers return the five home slots in the same order, so index i of
     * cards, posters and titles belongs to one card. bindMovieCards and bindHomeCards rely on that
     * pairing.
     */
    public final List findCardViews() {
        View[] views = new CardView[5];
        views[0] = findViewById(R.id.card1);
        views[1] = findViewById(R.id.card2);
        views[2] = findViewById(R.id.card3);
        views[3] = findViewById(R.id.card4);
        views[4] = findViewById(R.id.card5);
        return ArraysKt.asList(views);
    }

    public final List findPosterViews() {
        View[] views = new ImageView[5];
        views[0] = findViewById(R.id.poster1);
        views[1] = findViewById(R.id.poster2);
        views[2] = findViewById(R.id.poster3);
        views[3] = findViewById(R.id.poster4);
        views[4] = findViewById(R.id.poster5);
        return ArraysKt.asList(views);
    }

    /**
     * Returns the single ApiRepository held by apiLazy, creating it on first use.
     */
    public final ApiRepository getApi() {
        return (ApiRepository) apiLazy.getValue();
    }

    public final List findTitleViews() {
        View[] views = new TextView[5];
        views[0] = findViewById(R.id.tv_title1);
        views[1] = findViewById(R.id.tv_title2);
        views[2] = findViewById(R.id.tv_title3);
        views[3] = findViewById(R.id.tv_title4);
        views[4] = findViewById(R.id.tv_title5);
        return ArraysKt.asList(views);
    }

    /**
     * Moves playback to another copy of the current channel after a failure. With force false it
     * first checks the player: if it is playing or in playback state 3, it only cancels the
     * pending channel check and returns. Candidates are channels whose normalized name equals the
     * current one, taken from the visible adapter or, when it has no list, from all channels.
     */
    public final void skipToNextStream(boolean force) {
        try {
            LiveStream stream = currentStream;
            if (stream == null) {
                return;
            }
            if (!force) {
                StreamPlayer first = player;
                boolean playing = first != null && first.isPlaying();
                if (!playing) {
                    StreamPlayer second = player;
                    playing = second != null && second.getPlaybackState() == 3;
                }
                if (playing) {
                    Runnable runnable = pendingChannelRunnable;
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    pendingChannelRunnable = null;
                    return;
                }
            }
            // The first failure retries the same stream once through StreamSwitchTask selector 0
            // before any other candidate is tried.
            if (retryCount == 0) {
                retryCount = 1;
                runOnUiThread(new StreamSwitchTask(this, stream, 0));
                return;
            }
            String normalizedName = ContentFilter.normalizeName(stream.getName());
            BaseListAdapter adapter = rvChannels.getAdapter();
            ChannelAdapter channelAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
            Iterable source;
            if (channelAdapter == null || (source = channelAdapter.items) == null) {
                source = channels;
            }
            boolean groupDuplicates = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE).getBoolean("GROUP_DUPLICATES", false);
            List list;
            // With GROUP_DUPLICATES on, candidates are the first same-name channel followed by its
            // alternative streams, or only the current stream when none matches. With it off,
            // candidates are every same-name channel in list order.
            if (groupDuplicates) {
                LiveStream grouped = null;
                for (Object item : source) {
                    if (ContentFilter.normalizeName(((LiveStream) item).getName()).equals(normalizedName)) {
                        grouped = (LiveStream) item;
                        break;
                    }
                }
                if (grouped != null) {
                    List primary = CollectionsKt.listOf(grouped);
                    List<LiveStream> alternativeStreams = grouped.getAlternativeStreams();
                    list = CollectionsKt.plus(primary, alternativeStreams == null ? CollectionsKt.emptyList() : alternativeStreams);
                } else {
                    list = CollectionsKt.listOf(stream);
                }
            } else {
                ArrayList sameName = new ArrayList<>();
                for (Object item : source) {
                    if (ContentFilter.normalizeName(((LiveStream) item).getName()).equals(normalizedName)) {
                        sameName.add(item);
                    }
                }
                list = sameName;
            }
            if (list.isEmpty()) {
                Runnable runnable = pendingChannelRunnable;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                pendingChannelRunnable = null;
                return;
            }
            // The next candidate is the one after the current stream, wrapping at the end; if the
            // current stream is not in the list, the first candidate is used.
            Iterator iterator = list.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                if (((LiveStream) iterator.next()).getStreamId() == stream.getStreamId()) {
                    break;
                }
                index++;
            }
            LiveStream next;
            if (index != -1) {
                next = (LiveStream) list.get((index + 1) % list.size());
            } else {
                next = (LiveStream) list.get(0);
            }
            // Stops once the next candidate has already failed. With candidates A, B, C and a user
            // start on A: A fails twice and B is chosen with {A} failed; B fails twice and C is
            // chosen with {A, B}; C fails twice, the next is A, which is in {A, B, C}, so UiTask
            // selector 5 runs and the pending check is cancelled.
            failedStreamIds.add(stream.getStreamId());
            if (failedStreamIds.contains(next.getStreamId())) {
                runOnUiThread(new UiTask(this, 5));
                Runnable runnable = pendingChannelRunnable;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                pendingChannelRunnable = null;
                return;
            }
            // The chosen stream's alternatives are rotated to start after it: for candidates [A,
            // B, C] with B chosen they become [C, A].
            if (groupDuplicates) {
                int nextIndex = 0;
                boolean found = false;
                for (Object item : list) {
                    if (((LiveStream) item).getStreamId() == next.getStreamId()) {
                        found = true;
                        break;
                    }
                    nextIndex++;
                }
                if (found) {
                    next.setAlternativeStreams(CollectionsKt.plus(list.subList(nextIndex + 1, list.size()), list.subList(0, nextIndex)));
                }
            }
            // retryCount goes back to 0 so the new stream also gets one retry before it is passed
            // over.
            retryCount = 0;
            runOnUiThread(new StreamSwitchTask(this, next, 1));
        } catch (Exception e) {
            Runnable runnable = pendingChannelRunnable;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            pendingChannelRunnable = null;
        }
    }

    /**
     * Hides every tab grid and cancels the movie, series, anime and highlight rotations so banners
     * of hidden tabs stop advancing. retroGrid is null-checked, unlike the other grids.
     */
    public final void hideAllGrids() {
        mainGrid.setVisibility(View.GONE);
        moviesGrid.setVisibility(View.GONE);
        seriesGrid.setVisibility(View.GONE);
        animeGrid.setVisibility(View.GONE);
        kidsGrid.setVisibility(View.GONE);
        tvLayout.setVisibility(View.GONE);
        footballGrid.setVisibility(View.GONE);
        if (retroGrid != null) {
            retroGrid.setVisibility(View.GONE);
        }
        handler.removeCallbacks(movieBannerTask);
        handler.removeCallbacks(seriesBannerTask);
        handler.removeCallbacks(animeBannerTask);
        handler.removeCallbacks(highlightTask);
    }

    /**
     * Also cancels a search still waiting out its debounce delay, so that search does not run
     * after the overlay is hidden.
     */
    public final void hideTabLoading() {
        DebouncedTask task = pendingSearch;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        pendingSearch = null;
        tabLoadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Picks a fixtures source from AppState.footballProvider and the API key, then starts an
     * asynchronous request whose FixturesCallback carries the new request id. A null provider or
     * key is treated as empty, and the provider is lower-cased and trimmed, so " IBOMIX " selects
     * the ibomix branch.
     */
    public final void loadFootballMatches() {
        String apiKey = AppState.footballApiKey;
        if (apiKey == null) {
            apiKey = "";
        }
        String provider = AppState.footballProvider;
        if (provider == null) {
            provider = "";
        }
        long requestId = footballRequestId += 1L;
        pbFootballLoading.setVisibility(View.VISIBLE);
        tvFootballEmpty.setVisibility(View.GONE);
        ApiRepository api = getApi();
        FixturesCallback callback = new FixturesCallback(0, requestId, this);
        String baseUrl = api.baseUrl;
        ApiClientProvider client = api.clientProvider;
        String prov = StringsKt.trim(provider.toLowerCase(Locale.ROOT)).toString();
        if ("thefull".equals(prov)) {
            api.fetchDefaultFixtures(callback);
            return;
        }
        if ("imperio".equals(prov) || "ibomix".equals(prov)) {
            try {
                // The scraper path is appended to the repository base URL with exactly one slash
                // between them: a base ending in "/api" or in "/api/" both end as
                // ".../api/ibomix_scraper.php". If building or sending the request throws, the
                // callback gets null at once.
                String scraperUrl = StringsKt.endsWith(baseUrl, "/", false) ? baseUrl.concat("ibomix_scraper.php") : baseUrl.concat("/ibomix_scraper.php");
                client.footballService().getFutebolNaTvFixtures(scraperUrl).enqueue(new FixturesResponseCallback(api, callback, 2));
            } catch (Exception e) {
                callback.onResult(null);
            }
            return;
        }
        if ("futebolnatv".equals(prov)) {
            try {
                String scraperUrl = StringsKt.endsWith(baseUrl, "/", false) ? baseUrl.concat("football_scraper.php") : baseUrl.concat("/football_scraper.php");
                client.footballService().getFutebolNaTvFixtures(scraperUrl).enqueue(new FixturesResponseCallback(api, callback, 1));
            } catch (Exception e) {
                callback.onResult(null);
            }
            return;
        }
        // A 32-character alphanumeric key is treated as an API-Football key
        boolean isApiFootball = "api-football".equals(prov);
        if (!isApiFootball && apiKey.length() == 32) {
            isApiFootball = true;
            for (int i = 0; i < apiKey.length(); i++) {
                if (!Character.isLetterOrDigit(apiKey.charAt(i))) {
                    isApiFootball = false;
                    break;
                }
            }
        }
        // When the key is not treated as a key for the date-based fixtures service and the
        // provider is not "cfc", an empty key falls back to the default fixtures. Otherwise,
        // including any non-empty key of another shape, the key's UTF-8 bytes are Base64-encoded
        // without line breaks and URL-encoded into the token parameter; "cfc" with an empty key
        // still sends an empty token. An exception while building the request switches to
        // fetchFallbackFixtures.
        if (!isApiFootball) {
            if (!"cfc".equals(prov) && apiKey.length() <= 0) {
                api.fetchDefaultFixtures(callback);
                return;
            }
            try {
                byte[] bytes = apiKey.getBytes(StandardCharsets.UTF_8);
                String cfcUrl = "https://scores.example/jogos/api.php?token="
                        + URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8");
                client.footballService().getCfcGames(cfcUrl).enqueue(new CfcGamesCallback(api, callback, 15, false));
            } catch (Exception e) {
                api.fetchFallbackFixtures(callback);
            }
            return;
        }
        // The date-based service is queried for today's date in the device's time zone, formatted
        // yyyy-MM-dd, while the timezone parameter asks for São Paulo times.
        Calendar calendar = Calendar.getInstance();
        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
        client.footballService().getFixtures(apiKey, dateStr, "America/Sao_Paulo").enqueue(new FixturesResponseCallback(callback));
    }

    /**
     * Loads an image through Glide bound to this activity's lifecycle, showing the placeholder
     * until it arrives, with no animation, center-cropped and forced to a software bitmap config.
     */
    public final void loadImage(String url, ImageView imageView) {
        Glide.getRetriever(this).get(this).load(url)
                .placeholder(R.drawable.bg_placehoder).dontAnimate().centerCrop().disallowHardwareConfig().into(imageView);
    }

    /**
     * Shows the spinner and hides the grid and empty text, then fires two independent requests:
     * reseller config to ActivityCallback selector 9 and the retro game list, at the URL
     * SecurityUtils.resolveUrl returns, to RetroGamesCallback. Neither waits for the other; in
     * this class filterRetroGames is the method that makes the grid visible again.
     */
    public final void loadRetroGames() {
        pbRetroLoading.setVisibility(View.VISIBLE);
        tvRetroEmpty.setVisibility(View.GONE);
        rvRetroGames.setVisibility(View.GONE);
        String deviceId = AppUtils.getDeviceId(this);
        ApiRepository api = getApi();
        String packageName = getPackageName();
        api.fetchResellerConfig(null, packageName, deviceId, new ActivityCallback(this, 9));
        AppServices.instance().getClientProvider().service(SecurityUtils.INSTANCE.resolveUrl("https://api.example/"))
                .getRetroGames("u_get_retro_games", deviceId, null).enqueue(new RetroGamesCallback(this, 18));
    }

    /**
     * Opens the movie detail screen with the movie's id, name, icon, container extension and
     * category id as extras.
     */
    public final void openMovieDetails(VodStream movie) {
        Intent intent = new Intent(this, MovieDetailsActivity.class);
        intent.putExtra("STREAM_ID", movie.getStreamId());
        intent.putExtra("MOVIE_NAME", movie.getName());
        intent.putExtra("STREAM_ICON", movie.getStreamIcon());
        intent.putExtra("CONTAINER", movie.getContainerExtension());
        intent.putExtra("CATEGORY_ID", movie.getCategoryId());
        startActivity(intent);
    }

    public final void openSeriesDetails(SeriesStream series) {
        Intent intent = new Intent(this, SeriesDetailsActivity.class);
        intent.putExtra("SERIES_ID", series.getSeriesId());
        intent.putExtra("SERIES_NAME", series.getName());
        intent.putExtra("SERIES_COVER", series.getCover());
        intent.putExtra("CATEGORY_ID", series.getCategoryId());
        startActivity(intent);
    }

    public final void openTvPlayer(LiveStream channel) {
        Intent intent = new Intent(this, TvPlayerActivity.class);
        intent.putExtra("STREAM_ID", channel.getStreamId());
        intent.putExtra("CHANNEL_NAME", channel.getName());
        startActivity(intent);
    }

    /**
     * Starts a live channel. An access observer is registered first; if AppHelpers reports the
     * account blocked, playback stops, the blocked message replaces the video and the method
     * returns without changing currentStream. isAutoSkip separates a switch made by the failure
     * logic from a user choice.
     */
    public final void playChannel(LiveStream channel, boolean isAutoSkip) {
        TextView blockedMessage = (TextView) findViewById(R.id.tv_player_blocked_message);
        AppHelpers.observeAccess(this, new PlaybackAccessCallback(this, channel, isAutoSkip));
        boolean blocked = AppHelpers.isBlocked(this);
        int i = 0;
        if (blocked) {
            StreamPlayer playerInstance = player;
            if (playerInstance != null) {
                playerInstance.stop();
            }
            tvChannelNameEPG.setText(channel.getName());
            if (blockedMessage != null) {
                blockedMessage.setText(AppHelpers.blockedMessage(this));
            }
            if (blockedMessage != null) {
                blockedMessage.setVisibility(View.VISIBLE);
            }
            playerLoading.setVisibility(View.GONE);
            return;
        }
        if (blockedMessage != null) {
            blockedMessage.setVisibility(View.GONE);
        }
        Runnable runnable = pendingChannelRunnable;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        pendingChannelRunnable = null;
        // Without a player there is nothing to play into; the blocked message is already hidden
        // and the pending check cancelled, but currentStream keeps its old value.
        if (player == null) {
            return;
        }
        // A user choice starts a new failure cycle, so the retry counter and failed-id set are
        // reset; automatic switches keep them so skipToNextStream can tell when it has gone round
        // every candidate.
        if (!isAutoSkip) {
            retryCount = 0;
            failedStreamIds.clear();
        }
        LiveStream previous = currentStream;
        int previousStreamId = previous != null ? previous.getStreamId() : -1;
        currentStream = channel;
        // Saved so loadLiveTab can restart on this channel at the next launch.
        getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE).edit().putInt("LAST_PLAYED_CHANNEL_ID", channel.getStreamId()).apply();
        StreamPlayer playerInstance = player;
        if (playerInstance != null) {
            // Example: dnsUrl "X", user "u", password "p" and stream 42 give "X/live/u/p/42.ts".
            // showLiveTab later recognises the loaded channel by the "/42.ts" ending of this URI.
            playerInstance.setMediaItem(MediaEntry.fromUri(dnsUrl + "/live/" + username + "/" + password + "/" + channel.getStreamId() + ".ts"));
        }
        StreamPlayer preparing = player;
        if (preparing != null) {
            preparing.prepare();
        }
        StreamPlayer starting = player;
        if (starting != null) {
            starting.setPlayWhenReady(true);
        }
        tvChannelNameEPG.setText(channel.getName());
        loadProgramGuide(channel.getStreamId());
        WatchHistory.add(this,
                new HistoryItem(channel.getStreamId(), channel.getName(), channel.getStreamIcon(), ContentType.LIVE, 0L, null,
                        channel.getCategoryId(), 48, null));
        // Only rows holding the previous or the new stream are refreshed, so those two rows rebind
        // without redrawing the whole list; the previous id is -1 when nothing played before.
        BaseListAdapter adapter = rvChannels.getAdapter();
        ChannelAdapter activeChAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
        if (activeChAdapter != null) {
            for (Object element : activeChAdapter.items) {
                LiveStream item = (LiveStream) element;
                if (ChannelAdapter.holds(item, previousStreamId) || ChannelAdapter.holds(item, channel.getStreamId())) {
                    activeChAdapter.observable.notifyItemChanged(i);
                }
                i++;
            }
        }
        // Five seconds after the start, UiTask selector 7 runs unless a later playChannel or a
        // stop path of skipToNextStream removes it first.
        UiTask task = new UiTask(this, 7);
        pendingChannelRunnable = task;
        handler.postDelayed(task, 5000L);
    }

    /**
     * Uses the first anime banner series, or the first list entry when there is none, for the
     * large banner. List entries 1 to 4 fill cards 1 to 4, and each card's SeriesListClickListener
     * gets the whole list with a slot number one lower than the entry shown. Card 5 is cleared and
     * given a no-op listener on every non-empty call; an empty list changes nothing.
     */
    public final void bindAnimeRow(List animeList) {
        if (animeList.isEmpty()) {
            return;
        }
        SeriesStream bannerAnime = (SeriesStream) CollectionsKt.firstOrNull(animeBannerSeries);
        bindAnimeBanner(bannerAnime == null ? (SeriesStream) animeList.get(0) : bannerAnime);
        if (animeList.size() >= 2) {
            tvAnime1Title.setText(((SeriesStream) animeList.get(1)).getName());
            loadImage(((SeriesStream) animeList.get(1)).getCover(), ivAnime1);
            findViewById(R.id.card_anime1).setOnClickListener(new SeriesListClickListener(this, animeList, 0));
        }
        if (animeList.size() >= 3) {
            tvAnime2Title.setText(((SeriesStream) animeList.get(2)).getName());
            loadImage(((SeriesStream) animeList.get(2)).getCover(), ivAnime2);
            findViewById(R.id.card_anime2).setOnClickListener(new SeriesListClickListener(this, animeList, 1));
        }
        if (animeList.size() >= 4) {
            tvAnime3Title.setText(((SeriesStream) animeList.get(3)).getName());
            loadImage(((SeriesStream) animeList.get(3)).getCover(), ivAnime3);
            findViewById(R.id.card_anime3).setOnClickListener(new SeriesListClickListener(this, animeList, 2));
        }
        if (animeList.size() >= 5) {
            tvAnime4Title.setText(((SeriesStream) animeList.get(4)).getName());
            loadImage(((SeriesStream) animeList.get(4)).getCover(), ivAnime4);
            findViewById(R.id.card_anime4).setOnClickListener(new SeriesListClickListener(this, animeList, 3));
        }
        tvAnime5Title.setText("");
        findViewById(R.id.card_anime5).setOnClickListener(new NoOpClickListener(0));
    }

    /**
     * Binds up to five movies to the home cards. Slots 3 and 4 prefer the first backdrop image
     * when the movie has one, slots 0 to 2 always use the poster icon, and movies past the fifth
     * are ignored.
     */
    public final void bindMovieCards(List list) {
        List posters = findPosterViews();
        List cards = findCardViews();
        List titles = findTitleViews();
        int i = 0;
        for (Object element : list) {
            VodStream item = (VodStream) element;
            if (i < posters.size()) {
                Collection backdropPath;
                String imageUrl;
                if (i >= 3 && (backdropPath = item.getBackdropPath()) != null && !backdropPath.isEmpty()) {
                    imageUrl = item.getBackdropPath().get(0);
                } else {
                    imageUrl = item.getStreamIcon();
                }
                loadImage(imageUrl, (ImageView) posters.get(i));
                ((TextView) titles.get(i)).setText(item.getName());
                ((CardView) cards.get(i)).setOnClickListener(new MovieClickListener(this, item, 5));
            }
            i++;
        }
    }

    /**
     * Handles remote and keyboard navigation in three zones: moving up out of the content into the
     * selected tab, moving down from the tab strip or top bar into the content, and live-tab rules
     * for opening and closing the category panel.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted. Key-up events and every unhandled case go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                View content = findViewById(R.id.content_container);
                View categoryArea = findViewById(R.id.category_container);
                View topBar = findViewById(R.id.top_bar);
                // D-pad up and the W key both move focus up inside the content area.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_W) && isViewWithin(currentFocus, content)) {
                    // Lists move up by themselves unless the focus is on their first row
                    boolean handledByList = false;
                    // For the channel, category and football lists, the first row sends focus to
                    // the selected tab, a later row lets the list move up itself, and focus
                    // outside any bound row (position -1) falls through to the FocusFinder check
                    // below.
                    if (isViewWithin(currentFocus, rvChannels)) {
                        View itemView = rvChannels.findContainingItemView(currentFocus);
                        ItemHolder holder = itemView == null ? null : rvChannels.getChildViewHolder(itemView);
                        int position = holder != null ? holder.getAdapterPosition() : -1;
                        if (position == 0) {
                            View tab = findViewById(selectedTabId);
                            if (tab != null) {
                                tab.requestFocus();
                                return true;
                            }
                        } else if (position > 0) {
                            handledByList = true;
                        }
                    }
                    if (isViewWithin(currentFocus, rvCategories)) {
                        View itemView = rvCategories.findContainingItemView(currentFocus);
                        ItemHolder holder = itemView == null ? null : rvCategories.getChildViewHolder(itemView);
                        int position = holder != null ? holder.getAdapterPosition() : -1;
                        if (position == 0) {
                            View tab = findViewById(selectedTabId);
                            if (tab != null) {
                                tab.requestFocus();
                                return true;
                            }
                        } else if (position > 0) {
                            handledByList = true;
                        }
                    }
                    if (isViewWithin(currentFocus, rvFootballMatches)) {
                        View itemView = rvFootballMatches.findContainingItemView(currentFocus);
                        ItemHolder holder = itemView == null ? null : rvFootballMatches.getChildViewHolder(itemView);
                        int position = holder != null ? holder.getAdapterPosition() : -1;
                        if (position == 0) {
                            View tab = findViewById(selectedTabId);
                            if (tab != null) {
                                tab.requestFocus();
                                return true;
                            }
                        } else if (position > 0) {
                            handledByList = true;
                        }
                    }
                    // The retro grid has five columns, so the whole first row, positions 0 to 4,
                    // jumps to the tab: position 3 goes up to the tab while position 7 stays in
                    // the grid.
                    if (isViewWithin(currentFocus, rvRetroGames)) {
                        View itemView = rvRetroGames.findContainingItemView(currentFocus);
                        ItemHolder holder = itemView == null ? null : rvRetroGames.getChildViewHolder(itemView);
                        int position = holder != null ? holder.getAdapterPosition() : -1;
                        if (position >= 0 && position < 5) {
                            View tab = findViewById(selectedTabId);
                            if (tab != null) {
                                tab.requestFocus();
                                return true;
                            }
                        } else if (position >= 5) {
                            handledByList = true;
                        }
                    }
                    if (!handledByList) {
                        // If nothing lies above, or the next view is outside the content area,
                        // focus goes to the selected tab rather than to whatever view the system
                        // would pick.
                        View next = FocusFinder.getInstance().findNextFocus((ViewGroup) getWindow().getDecorView(), currentFocus, View.FOCUS_UP);
                        if (next == null || !isViewWithin(next, content)) {
                            View tab = findViewById(selectedTabId);
                            if (tab != null) {
                                tab.requestFocus();
                                return true;
                            }
                        }
                    }
                }
                // D-pad down and the S key: down from the tab strip goes to the first control of
                // the visible tab. Down from elsewhere in the top bar returns to the selected tab.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_S) {
                    // Each tab has its own entry point; on the live tab it is the category list
                    // when its panel is open, otherwise the channel list. A tab id not listed here
                    // leaves the key to default handling.
                    if (isViewWithin(currentFocus, categoryArea)) {
                        View target;
                        if (selectedTabId == R.id.tab_live) {
                            if (rvCategories.getVisibility() == View.VISIBLE) {
                                target = rvCategories;
                            } else {
                                target = rvChannels;
                            }
                        } else if (selectedTabId == R.id.tab_football) {
                            target = findViewById(R.id.btn_filter_all);
                        } else if (selectedTabId == R.id.tab_movies) {
                            target = findViewById(R.id.card_banner);
                        } else if (selectedTabId == R.id.tab_series) {
                            target = findViewById(R.id.card_series_banner);
                        } else if (selectedTabId == R.id.tab_kids_container) {
                            target = findViewById(R.id.card_kids_main);
                        } else if (selectedTabId == R.id.tab_anime) {
                            target = findViewById(R.id.card_anime_banner);
                        } else if (selectedTabId == R.id.tab_highlights) {
                            target = findViewById(R.id.card1);
                        } else if (selectedTabId == R.id.tab_explore) {
                            target = findViewById(R.id.card1);
                        } else if (selectedTabId == R.id.tab_retro) {
                            target = findViewById(R.id.btn_retro_filter_all);
                        } else {
                            target = null;
                        }
                        if (target != null) {
                            target.requestFocus();
                            return true;
                        }
                    } else if (isViewWithin(currentFocus, topBar)) {
                        View tab = findViewById(selectedTabId);
                        if (tab != null) {
                            tab.requestFocus();
                            return true;
                        }
                    }
                }
            }
            // These rules apply only while the live tab's layout is visible, whether or not the
            // earlier checks matched.
            if (selectedTabId == R.id.tab_live && tvLayout.getVisibility() == View.VISIBLE) {
                View focused = getCurrentFocus();
                if (focused != null) {
                    // Left or the A key from the channel list opens the category panel, but only
                    // when it is not already open.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_A) && isViewWithin(focused, rvChannels)
                            && rvCategories.getVisibility() != View.VISIBLE) {
                        toggleCategoryPanel(true);
                        return true;
                    }
                    // Back, right or the D key closes an open category panel. Because the event is
                    // consumed, Back never reaches onBackPressed while the panel is open.
                    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_D) && rvCategories.getVisibility() == View.VISIBLE) {
                        toggleCategoryPanel(false);
                        return true;
                    }
                    // Down on the last channel is consumed so focus cannot leave the list at its
                    // bottom; with 50 channels this blocks at position 49.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_S) && isViewWithin(focused, rvChannels)) {
                        RecyclerLayoutManager layoutManager = rvChannels.getLayoutManager();
                        LinearLayoutManager llm = layoutManager instanceof LinearLayoutManager
                                ? (LinearLayoutManager) layoutManager : null;
                        BaseListAdapter adapter = rvChannels.getAdapter();
                        if (llm != null && adapter != null) {
                            View itemView = rvChannels.findContainingItemView(focused);
                            ItemHolder holder = itemView == null ? null : rvChannels.getChildViewHolder(itemView);
                            if ((holder != null ? holder.getAdapterPosition() : -1) == adapter.itemCount() - 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Debounces search input by 320 ms: each call cancels the previous pending search, so typing
     * "a", "ab", "abc" quickly runs one search for "abc".
     */
    public final void scheduleSearch(String query) {
        DebouncedTask task = pendingSearch;
        if (task != null) {
            handler.removeCallbacks(task);
        }
        handler.postDelayed(pendingSearch = new DebouncedTask(this, 7, query), 320L);
    }

    /**
     * Marks one tab as active. Every child of categoryContainer is first reset to unselected with
     * dim 22 sp text and group alpha 0.6, including TextViews one level inside groups. The chosen
     * view then gets white 26 sp text, applied to its direct TextView children and with alpha 1.0
     * when it is a group.
     */
    public final void highlightCategory(View categoryView) {
        int childCount = categoryContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = categoryContainer.getChildAt(i);
            child.setSelected(false);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                tv.setTextColor(-4342339);
                tv.setTextSize(22.0f);
            } else if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                group.setSelected(false);
                group.setAlpha(0.6f);
                int subCount = group.getChildCount();
                for (int j = 0; j < subCount; j++) {
                    View subChild = group.getChildAt(j);
                    subChild.setSelected(false);
                    if (subChild instanceof TextView) {
                        TextView tv = (TextView) subChild;
                        tv.setTextColor(-4342339);
                        tv.setTextSize(22.0f);
                    }
                }
            }
        }
        categoryView.setSelected(true);
        if (categoryView instanceof TextView) {
            TextView activeTv = (TextView) categoryView;
            activeTv.setTextColor(Color.WHITE);
            activeTv.setTextSize(26.0f);
        } else if (categoryView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) categoryView;
            group.setAlpha(1.0f);
            int subCount = group.getChildCount();
            for (int j = 0; j < subCount; j++) {
                View subChild = group.getChildAt(j);
                if (subChild instanceof TextView) {
                    TextView tv = (TextView) subChild;
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(26.0f);
                }
            }
        }
        // When the chosen tab sits inside a nested group rather than directly in the container,
        // that parent group is highlighted too, so the wrapper and its label look active together.
        ViewParent parent = categoryView.getParent();
        View parentView = parent instanceof View ? (View) parent : null;
        if (parentView != null && !parentView.equals(categoryContainer)) {
            parentView.setSelected(true);
            if (parentView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parentView;
                group.setAlpha(1.0f);
                int subCount = group.getChildCount();
                for (int k = 0; k < subCount; k++) {
                    View subChild = group.getChildAt(k);
                    if (subChild instanceof TextView) {
                        TextView tv = (TextView) subChild;
                        tv.setTextColor(Color.WHITE);
                        tv.setTextSize(26.0f);
                    }
                }
            }
        }
    }

    /**
     * Opening the panel shows categories and hides channels, and the player container stops being
     * focusable so focus cannot land on it while the panel is open; closing reverses all three. In
     * both cases a UiTask (selector 13 or 0) is posted through the list being shown.
     */
    public final void toggleCategoryPanel(boolean show) {
        View playerContainer = findViewById(R.id.player_container);
        if (show) {
            rvCategories.setVisibility(View.VISIBLE);
            playerContainer.setFocusable(false);
            rvCategories.requestFocus();
            rvChannels.setVisibility(View.GONE);
            rvCategories.post(new UiTask(this, 13));
            return;
        }
        rvChannels.setVisibility(View.VISIBLE);
        playerContainer.setFocusable(true);
        rvChannels.requestFocus();
        rvCategories.setVisibility(View.GONE);
        rvChannels.post(new UiTask(this, 0));
    }

    /**
     * Rebuilds the league rows under the football filters from the given matches; nothing happens
     * when the container is missing. Leagues are de-duplicated by id, or by name when the id is
     * null, and both kinds of key share one set, so an id 71 and a name "71" stay apart because a
     * Long never equals a String. The unique leagues are sorted with SortComparator(17).
     */
    public final void buildLeagueFilters(List matchesList) {
        LinearLayout llLeagues = (LinearLayout) findViewById(R.id.container_football_leagues);
        if (llLeagues != null) {
            llLeagues.removeAllViews();
            ArrayList leaguesDataList = new ArrayList<>();
            Iterator iterator = matchesList.iterator();
            while (iterator.hasNext()) {
                LeagueData leagueData = ((FixtureItem) iterator.next()).getLeague();
                if (leagueData != null) {
                    leaguesDataList.add(leagueData);
                }
            }
            HashSet uniqueLeagueKeys = new HashSet<>();
            ArrayList uniqueLeagues = new ArrayList<>();
            int count = leaguesDataList.size();
            int i = 0;
            while (i < count) {
                Object leagueItem = leaguesDataList.get(i);
                i++;
                LeagueData l = (LeagueData) leagueItem;
                Object leagueKey = l.getId();
                if (leagueKey == null) {
                    leagueKey = l.getName();
                }
                if (uniqueLeagueKeys.add(leagueKey)) {
                    uniqueLeagues.add(leagueItem);
                }
            }
            List finalLeaguesList = CollectionsKt.sortedWith(uniqueLeagues, new SortComparator(17));
            float density = getResources().getDisplayMetrics().density;
            TextView viewAll = (TextView) findViewById(R.id.btn_filter_all);
            TextView viewLive = (TextView) findViewById(R.id.btn_filter_live);
            TextView viewFinished = (TextView) findViewById(R.id.btn_filter_finished);
            for (LeagueData league : (List<LeagueData>) finalLeaguesList) {
                // Each row is a focusable, clickable horizontal layout with an 8 dp bottom margin,
                // 12 by 10 dp padding, a 24 dp logo and a bold name of at most two lines; at
                // density 2 the logo is 48 px square.
                LinearLayout row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                ViewGroup.MarginLayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = (int) (8.0f * density);
                rowParams.setMargins(0, 0, 0, margin);
                row.setLayoutParams(rowParams);
                int horizontal = (int) (12.0f * density);
                int vertical = (int) (10.0f * density);
                row.setPadding(horizontal, vertical, horizontal, vertical);
                row.setBackground(row.getResources().getDrawable(R.drawable.bg_item_selector));
                row.setFocusable(true);
                row.setClickable(true);
                row.setGravity(Gravity.CENTER_VERTICAL);
                ImageView iv = new ImageView(this);
                int logoSize = (int) (24.0f * density);
                iv.setLayoutParams(new LinearLayout.LayoutParams(logoSize, logoSize));
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String logoUrl = league.getLogo();
                if (logoUrl != null && !StringsKt.isBlank(logoUrl)) {
                    Glide.getRetriever(this).get(this).load(league.getLogo())
                            .placeholder(R.drawable.bg_placehoder).dontAnimate().into(iv);
                } else {
                    iv.setImageResource(R.drawable.bg_placehoder);
                }
                row.addView(iv);
                TextView tv = new TextView(this);
                ViewGroup.MarginLayoutParams tvParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tvParams.setMargins(margin, 0, 0, 0);
                tv.setLayoutParams(tvParams);
                tv.setText(league.getName());
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(14.0f);
                tv.setMaxLines(2);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTypeface(null, Typeface.BOLD);
                row.addView(tv);
                // The filter key is the id as text, else the name, else an empty string; the id
                // form is what filterFootballMatches compares in its league branch.
                // LeagueFilterHandler gets the key, the three status buttons, the container and
                // the row, and both click and focus are forwarded to it.
                Long leagueIdNum = league.getId();
                String leagueIdStr;
                if (leagueIdNum == null || (leagueIdStr = leagueIdNum.toString()) == null) {
                    leagueIdStr = league.getName();
                    if (leagueIdStr == null) {
                        leagueIdStr = "";
                    }
                }
                LeagueFilterHandler handleSelection = new LeagueFilterHandler(this, leagueIdStr, viewAll, viewLive, viewFinished, llLeagues, row);
                row.setOnClickListener(new ClickForwarder(handleSelection, 4));
                row.setOnFocusChangeListener(new FocusChangeAdapter(handleSelection, 2));
                llLeagues.addView(row);
            }
        }
    }

    /**
     * Shows the subscription banner from the saved status and expiry, and does nothing when its
     * views are missing. A status beginning with "Expired", compared case-sensitively, gives the
     * red expired message. Otherwise the expiry must be numeric seconds; text that is missing or
     * not a number hides the banner.
     */
    public final void updateRenewalBanner() {
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        String displayMessage = "";
        String expiration = prefs.getString("USER_EXP_DATE", "");
        if (expiration == null) {
            expiration = "";
        }
        String status = prefs.getString("USER_STATUS", "Active");
        View renewContainer = (LinearLayout) findViewById(R.id.layout_renew_warning_top);
        TextView renewTitle = (TextView) findViewById(R.id.tv_renew_warning_top);
        if (renewContainer != null && renewTitle != null) {
            boolean isExpired = StringsKt.startsWith(status, "Expired", false);
            boolean showWarning = true;
            boolean urgent;
            if (!isExpired) {
                Long expDate;
                // Days are whole days by integer division. 200000 s remaining gives 2 days and the
                // red warning; 400000 s gives 4 days and the green active message; zero or fewer
                // seconds gives the expired message, and under one day still counts as urgent.
                if (expiration.length() > 0 && (expDate = StringsKt.toLongOrNull(expiration)) != null) {
                    long currentTimestamp = System.currentTimeMillis() / 1000L;
                    long diffSeconds = expDate - currentTimestamp;
                    long daysLeft = diffSeconds / 86400L;
                    String formattedDate = formatDate(expiration);
                    if (diffSeconds <= 0L) {
                        displayMessage = "Assinatura expirada! Clique aqui para renovar.";
                        urgent = true;
                    } else if (0L <= daysLeft && daysLeft < 4L) {
                        displayMessage = "Assinatura expira em: " + formattedDate + "! Clique para renovar.";
                        urgent = true;
                    } else {
                        displayMessage = "Assinatura ativa at\u00e9 " + formattedDate + "! Clique para renovar";
                        urgent = false;
                    }
                } else {
                    urgent = false;
                    showWarning = false;
                }
            } else {
                displayMessage = "Assinatura expirada! Clique aqui para renovar.";
                urgent = true;
            }
            if (showWarning) {
                renewContainer.setVisibility(View.VISIBLE);
                renewTitle.setText(displayMessage);
                if (urgent) {
                    renewContainer.setBackgroundResource(R.drawable.bg_dialog_btn_red);
                } else {
                    renewContainer.setBackgroundResource(R.drawable.bg_dialog_btn_green);
                }
                renewContainer.setOnClickListener(new ActivityClickListener(this, 3));
                return;
            }
            renewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the home grid and pauses the live player without releasing it. Focus goes to the first
     * card unless skipInitialFocus is set.
     */
    public final void showMainGrid() {
        hideAllGrids();
        mainGrid.setVisibility(View.VISIBLE);
        StreamPlayer playerInstance = player;
        if (playerInstance != null) {
            playerInstance.setPlayWhenReady(false);
        }
        handler.removeCallbacks(movieBannerTask);
        if (!skipInitialFocus) {
            findViewById(R.id.card1).requestFocus();
        }
    }

    /**
     * Shows a non-cancelable dialog with four PIN fields. Each field gets a PinTextWatcher knowing
     * its own index and all four fields; confirm hands the fields, dialog and callback to
     * ActionClickListener, while cancel only dismisses.
     */
    public final void showParentalPinDialog(PinCallback callback) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_parental_control, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(dialogView);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        View[] views = new EditText[4];
        views[0] = dialogView.findViewById(R.id.pin_1);
        views[1] = dialogView.findViewById(R.id.pin_2);
        views[2] = dialogView.findViewById(R.id.pin_3);
        views[3] = dialogView.findViewById(R.id.pin_4);
        List pinFields = ArraysKt.asList(views);
        int index = 0;
        for (Object field : pinFields) {
            ((EditText) field).addTextChangedListener(new PinTextWatcher(index, 0, pinFields));
            index++;
        }
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new ActionClickListener(pinFields, this, dialog, callback, 5));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissDialogListener(dialog, 10));
        dialog.show();
    }

    /**
     * Resolves each dialog value from its argument, trimmed, when non-blank, or else from the
     * saved preference; the renew URL uses its trimmed length for that test. The dialog is built
     * through runOnUiThread, so this can be called from a background callback. The raw renewUrl
     * and pixKey are passed alongside the resolved values.
     */
    public final void showRenewDialog(String renewUrl, String message, String pixKey, String pixType, String billingValue) {
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        int length = StringsKt.trim(renewUrl).toString().length();
        String value = "";
        String url;
        if (length > 0) {
            url = StringsKt.trim(renewUrl).toString();
        } else {
            url = prefs.getString("RENEW_URL", "");
            if (url == null) {
                url = "";
            }
        }
        String key;
        if (pixKey != null && !StringsKt.isBlank(pixKey)) {
            key = StringsKt.trim(pixKey).toString();
        } else {
            key = prefs.getString("PIX_KEY", "");
            if (key == null) {
                key = "";
            }
        }
        String type;
        if (pixType != null && !StringsKt.isBlank(pixType)) {
            type = StringsKt.trim(pixType).toString();
        } else {
            type = prefs.getString("PIX_TYPE", "");
            if (type == null) {
                type = "";
            }
        }
        if (billingValue != null && !StringsKt.isBlank(billingValue)) {
            value = StringsKt.trim(billingValue).toString();
        } else {
            String saved = prefs.getString("BILLING_VALUE", "");
            if (saved != null) {
                value = saved;
            }
        }
        runOnUiThread(new RenewDialogTask(this, message, url, key, type, value, renewUrl, pixKey, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This handles the VPN permission request. On RESULT_OK the waiting DNS is started.
        // pendingDns is cleared whatever the result.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                String dns = pendingDns;
                if (dns != null) {
                    startVpn(dns);
                    Toast.makeText(this, "Permiss\u00e3o concedida. Conectando ao DNS...", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Permiss\u00e3o de VPN recusada pelo usu\u00e1rio.", Toast.LENGTH_SHORT).show();
            }
            pendingDns = null;
        }
    }

    /**
     * Replaces the default Back behaviour with an exit confirmation; super is not called, so Back
     * alone never closes the screen. The message uses AppState.appName or the app_name string, and
     * focus starts on the cancel button.
     */
    @Override
    public final void onBackPressed() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_exit_confirm, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme).setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        TextView message = (TextView) dialogView.findViewById(R.id.tv_exit_message);
        if (message != null) {
            String appName = AppState.appName;
            if (appName == null) {
                appName = getString(R.string.app_name);
            }
            message.setText("Deseja realmente sair do " + appName + "?");
        }
        View cancel = dialogView.findViewById(R.id.btn_exit_cancel);
        View confirm = dialogView.findViewById(R.id.btn_exit_confirm);
        cancel.setOnClickListener(new DismissDialogListener(dialog, 9));
        confirm.setOnClickListener(new ExitConfirmListener(dialog, this, 2));
        dialog.show();
        cancel.requestFocus();
    }

    /**
     * Continues only when SecurityUtils reports no compromised environment and a passing integrity
     * check. Then it binds views and listeners, reads credentials, starts account requests, sends
     * the user to login when credentials are missing, and opens on the live tab.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!SecurityUtils.isEnvironmentCompromised(this) && SecurityUtils.INSTANCE.verifyIntegrity(this)) {
            // Keeps the display from sleeping while this screen is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setContentView(R.layout.activity_main);
            instanceRef = new WeakReference<>(this);
            categoryContainer = (LinearLayout) findViewById(R.id.category_container);
            mainGrid = (LinearLayout) findViewById(R.id.main_grid);
            moviesGrid = findViewById(R.id.movies_grid);
            seriesGrid = findViewById(R.id.series_grid);
            animeGrid = findViewById(R.id.anime_grid);
            kidsGrid = findViewById(R.id.kids_grid);
            tvLayout = (ConstraintLayout) findViewById(R.id.tv_layout);
            footballGrid = findViewById(R.id.football_grid);
            rvFootballMatches = (RecyclerView) findViewById(R.id.rv_football_matches);
            pbFootballLoading = findViewById(R.id.pb_football_loading);
            tvFootballEmpty = (TextView) findViewById(R.id.tv_football_empty);
            rvFootballMatches.setLayoutManager(new LinearLayoutManager(1));
            TextView btnFilterAll = (TextView) findViewById(R.id.btn_filter_all);
            View btnFilterTomorrow = (TextView) findViewById(R.id.btn_filter_tomorrow);
            TextView btnFilterLive = (TextView) findViewById(R.id.btn_filter_live);
            TextView btnFilterFinished = (TextView) findViewById(R.id.btn_filter_finished);
            // One FilterSelection is shared by the football filter buttons: All, Live and Finished
            // get click and focus listeners tied to it, the Tomorrow button is hidden, and All
            // starts selected. Each button is null-checked before use.
            FilterSelection selection = new FilterSelection(btnFilterAll, btnFilterTomorrow, btnFilterLive, btnFilterFinished, this, 1);
            if (btnFilterAll != null) {
                btnFilterAll.setOnClickListener(new FilterClickListener(this, selection, btnFilterAll, 2));
            }
            if (btnFilterAll != null) {
                btnFilterAll.setOnFocusChangeListener(new FilterFocusListener(this, selection, btnFilterAll, 1));
            }
            if (btnFilterTomorrow != null) {
                btnFilterTomorrow.setVisibility(View.GONE);
            }
            if (btnFilterLive != null) {
                btnFilterLive.setOnClickListener(new ActionClickListener(this, "live", selection, btnFilterLive));
            }
            if (btnFilterLive != null) {
                btnFilterLive.setOnFocusChangeListener(new StatusFilterFocusListener(this, "live", selection, btnFilterLive));
            }
            if (btnFilterFinished != null) {
                btnFilterFinished.setOnClickListener(new ActionClickListener(this, "finished", selection, btnFilterFinished));
            }
            if (btnFilterFinished != null) {
                btnFilterFinished.setOnFocusChangeListener(new StatusFilterFocusListener(this, "finished", selection, btnFilterFinished));
            }
            if (btnFilterAll != null) {
                btnFilterAll.setSelected(true);
            }
            playerLoading = findViewById(R.id.player_loading);
            tvLoadingSpeed = (TextView) findViewById(R.id.tv_loading_speed);
            notificationBadge = findViewById(R.id.notification_badge);
            tabLoadingOverlay = findViewById(R.id.tab_loading_overlay);
            tvTabLoadingMessage = (TextView) findViewById(R.id.tv_tab_loading_message);
            playerView = (PlayerView) findViewById(R.id.player_view);
            rvChannels = (RecyclerView) findViewById(R.id.rv_channels);
            rvCategories = (RecyclerView) findViewById(R.id.rv_categories);
            tvSelectedCategory = (TextView) findViewById(R.id.tv_selected_category);
            tvChannelNameEPG = (TextView) findViewById(R.id.tv_channel_name);
            ivBanner = (ImageView) findViewById(R.id.iv_banner);
            tvBannerTitle = (TextView) findViewById(R.id.tv_banner_title);
            ivCinema1 = (ImageView) findViewById(R.id.iv_cinema1);
            tvCinema1Title = (TextView) findViewById(R.id.tv_cinema1_title);
            ivCinema2 = (ImageView) findViewById(R.id.iv_cinema2);
            tvCinema2Title = (TextView) findViewById(R.id.tv_cinema2_title);
            bannerDots = (LinearLayout) findViewById(R.id.banner_dots);
            seriesBannerDots = (LinearLayout) findViewById(R.id.series_banner_dots);
            findViewById(R.id.btn_genre).setOnClickListener(new ActivityClickListener(this, 5));
            findViewById(R.id.btn_2026).setOnClickListener(new ActivityClickListener(this, 11));
            findViewById(R.id.btn_cinema).setOnClickListener(new ActivityClickListener(this, 12));
            findViewById(R.id.btn_all).setOnClickListener(new ActivityClickListener(this, 13));
            findViewById(R.id.card_kids_category).setOnClickListener(new ActivityClickListener(this, 14));
            ivSeriesBanner = (ImageView) findViewById(R.id.iv_series_banner);
            tvSeriesBannerTitle = (TextView) findViewById(R.id.tv_series_banner_title);
            ivSeriesNovelas = (ImageView) findViewById(R.id.iv_series_novelas);
            tvSeriesNovelasTitle = (TextView) findViewById(R.id.tv_series_novelas_title);
            ivSeriesGloboplay = (ImageView) findViewById(R.id.iv_series_globoplay);
            tvSeriesGloboplayTitle = (TextView) findViewById(R.id.tv_series_globoplay_title);
            findViewById(R.id.btn_series_genre).setOnClickListener(new ActivityClickListener(this, 15));
            findViewById(R.id.btn_series_national).setOnClickListener(new ActivityClickListener(this, 16));
            findViewById(R.id.btn_series_air).setOnClickListener(new ActivityClickListener(this, 17));
            findViewById(R.id.btn_series_top).setOnClickListener(new ActivityClickListener(this, 18));
            ivAnime1 = (ImageView) findViewById(R.id.iv_anime1);
            tvAnime1Title = (TextView) findViewById(R.id.tv_anime1_title);
            ivAnime2 = (ImageView) findViewById(R.id.iv_anime2);
            tvAnime2Title = (TextView) findViewById(R.id.tv_anime2_title);
            ivAnime3 = (ImageView) findViewById(R.id.iv_anime3);
            tvAnime3Title = (TextView) findViewById(R.id.tv_anime3_title);
            ivAnime4 = (ImageView) findViewById(R.id.iv_anime4);
            tvAnime4Title = (TextView) findViewById(R.id.tv_anime4_title);
            tvAnime5Title = (TextView) findViewById(R.id.tv_anime5_title);
            ivAnimeBanner = (ImageView) findViewById(R.id.iv_anime_banner);
            tvAnimeBannerTitle = (TextView) findViewById(R.id.tv_anime_banner_title);
            findViewById(R.id.btn_anime_genre).setOnClickListener(new ActivityClickListener(this, 19));
            findViewById(R.id.btn_anime_all).setOnClickListener(new ActivityClickListener(this, 6));
            findViewById(R.id.btn_anime_dubbed).setOnClickListener(new ActivityClickListener(this, 7));
            findViewById(R.id.btn_anime_subbed).setOnClickListener(new ActivityClickListener(this, 8));
            rvChannels.setLayoutManager(new LinearLayoutManager(1));
            rvChannels.setHasFixedSize(true);
            rvChannels.addOnScrollListener(new ChannelScrollListener(this));
            rvCategories.setLayoutManager(new LinearLayoutManager(1));
            rvCategories.setHasFixedSize(true);
            playerLoading.setVisibility(View.GONE);
            findViewById(R.id.btn_select_category).setOnClickListener(new ActivityClickListener(this, 9));
            findViewById(R.id.player_container).setOnClickListener(new ActivityClickListener(this, 10));
            findViewById(R.id.player_container).setFocusable(true);
            findViewById(R.id.player_container).setClickable(true);
            retroGrid = findViewById(R.id.retro_grid);
            rvRetroGames = (RecyclerView) findViewById(R.id.rv_retro_games);
            pbRetroLoading = findViewById(R.id.pb_retro_loading);
            tvRetroEmpty = (TextView) findViewById(R.id.tv_retro_empty);
            btnRetroFilterAll = (TextView) findViewById(R.id.btn_retro_filter_all);
            btnRetroFilterSnes = (TextView) findViewById(R.id.btn_retro_filter_snes);
            btnRetroFilterPs1 = (TextView) findViewById(R.id.btn_retro_filter_ps1);
            btnRetroFilterNeogeo = (TextView) findViewById(R.id.btn_retro_filter_neogeo);
            btnRetroConfigControls = (TextView) findViewById(R.id.btn_retro_config_controls);
            btnRetroOnlineRooms = (TextView) findViewById(R.id.btn_retro_online_rooms);
            btnRetroOnlineRooms.setOnClickListener(new ActivityClickListener(this, 28));
            rvRetroGames.setLayoutManager(new GridLayoutManager(5));
            RetroGameAdapter adapter = retroAdapter = new RetroGameAdapter(this, new ActivityCallback(this, 0));
            rvRetroGames.setAdapter(adapter);
            // One click listener and one focus listener serve every retro platform button; the
            // gba, gbc, megadrive and nds buttons are optional and wired only when found.
            ActivityClickListener retroFilterClick = new ActivityClickListener(this, 0);
            btnRetroFilterAll.setOnClickListener(retroFilterClick);
            btnRetroFilterSnes.setOnClickListener(retroFilterClick);
            btnRetroFilterPs1.setOnClickListener(retroFilterClick);
            btnRetroFilterNeogeo.setOnClickListener(retroFilterClick);
            View btnGba = findViewById(R.id.btn_retro_filter_gba);
            if (btnGba != null) {
                btnGba.setOnClickListener(retroFilterClick);
            }
            View btnGbc = findViewById(R.id.btn_retro_filter_gbc);
            if (btnGbc != null) {
                btnGbc.setOnClickListener(retroFilterClick);
            }
            View btnMegadrive = findViewById(R.id.btn_retro_filter_megadrive);
            if (btnMegadrive != null) {
                btnMegadrive.setOnClickListener(retroFilterClick);
            }
            View btnNds = findViewById(R.id.btn_retro_filter_nds);
            if (btnNds != null) {
                btnNds.setOnClickListener(retroFilterClick);
            }
            btnRetroConfigControls.setOnClickListener(new ActivityClickListener(this, 1));
            RetroFilterFocusListener retroFocus = new RetroFilterFocusListener();
            btnRetroFilterAll.setOnFocusChangeListener(retroFocus);
            btnRetroFilterSnes.setOnFocusChangeListener(retroFocus);
            btnRetroFilterPs1.setOnFocusChangeListener(retroFocus);
            btnRetroFilterNeogeo.setOnFocusChangeListener(retroFocus);
            View btnGbaFocus = findViewById(R.id.btn_retro_filter_gba);
            if (btnGbaFocus != null) {
                btnGbaFocus.setOnFocusChangeListener(retroFocus);
            }
            View btnGbcFocus = findViewById(R.id.btn_retro_filter_gbc);
            if (btnGbcFocus != null) {
                btnGbcFocus.setOnFocusChangeListener(retroFocus);
            }
            View btnMegadriveFocus = findViewById(R.id.btn_retro_filter_megadrive);
            if (btnMegadriveFocus != null) {
                btnMegadriveFocus.setOnFocusChangeListener(retroFocus);
            }
            View btnNdsFocus = findViewById(R.id.btn_retro_filter_nds);
            if (btnNdsFocus != null) {
                btnNdsFocus.setOnFocusChangeListener(retroFocus);
            }
            btnRetroFilterAll.setSelected(true);
            // The retro tab is hidden unless RETRO_ENABLED is saved as true.
            boolean retroEnabled = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE).getBoolean("RETRO_ENABLED", false);
            View tabRetroView = findViewById(R.id.tab_retro);
            if (tabRetroView != null) {
                tabRetroView.setVisibility(retroEnabled ? View.VISIBLE : View.GONE);
            }
            bindHeader();
            // Credentials are read here and again after the device and reseller requests below;
            // the second read is what the login check uses.
            SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
            String dns = prefs.getString("DNS", "");
            dnsUrl = dns == null ? "" : dns;
            String user = prefs.getString("USER", "");
            username = user == null ? "" : user;
            String pass = prefs.getString("PASS", "");
            password = pass == null ? "" : pass;
            ApiRepository.validateDevice(getApi(), AppUtils.getDeviceId(this), new ActivityCallback(this, 8), 2);
            if (AppState.supportWhatsapp == null) {
                AppState.supportWhatsapp = prefs.getString("SUPPORT_WHATSAPP", null);
            }
            int resellerCode = prefs.getInt("SAVED_RESELLER_CODE", 0);
            Integer code = resellerCode > 0 ? Integer.valueOf(resellerCode) : null;
            ApiRepository api = getApi();
            String packageName = getPackageName();
            api.fetchResellerConfig(code, packageName, AppUtils.getDeviceId(this), new ActivityCallback(this, 10));
            String deviceId = AppUtils.getDeviceId(this);
            getApi().fetchDeviceInfo(null, deviceId, null, new PrefsCallback(prefs, this, 0));
            String dns2 = prefs.getString("DNS", "");
            dnsUrl = dns2 == null ? "" : dns2;
            String user2 = prefs.getString("USER", "");
            username = user2 == null ? "" : user2;
            String pass2 = prefs.getString("PASS", "");
            password = pass2 == null ? "" : pass2;
            // Any missing credential sends the user to LoginActivity and finishes this screen
            // before playback, tab listeners or VPN setup.
            if (dnsUrl.length() == 0 || username.length() == 0 || password.length() == 0) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            getApi().authenticate(dnsUrl, username, password, new PrefsCallback(prefs, this, 1));
            showLiveTab();
            highlightCategory(findViewById(R.id.tab_live));
            // With data already in AppState the live lists are built at once; otherwise MainLoader
            // selector 8 is launched in the lifecycle scope.
            if (AppState.dataLoaded) {
                loadLiveTab();
            } else {
                BuildersKt.launch(LifecycleHelpers.getScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(this, null, 8));
            }
            handler.post(new PeriodicTask(this, 6));
            // The per-app receive counter is preferred; when the platform reports it unsupported,
            // the device total becomes the baseline instead.
            long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            lastRxBytes = uidRxBytes == TrafficStats.UNSUPPORTED ? TrafficStats.getTotalRxBytes() : uidRxBytes;
            lastRxTime = System.currentTimeMillis();
            handler.postDelayed(new PeriodicTask(this, 7), 2000L);
            TextView tabLive = (TextView) findViewById(R.id.tab_live);
            TextView tabFootball = (TextView) findViewById(R.id.tab_football);
            TextView tabMovies = (TextView) findViewById(R.id.tab_movies);
            TextView tabSeries = (TextView) findViewById(R.id.tab_series);
            TextView tabHighlights = (TextView) findViewById(R.id.tab_highlights);
            View tabKids = findViewById(R.id.tab_kids_container);
            TextView tabAnime = (TextView) findViewById(R.id.tab_anime);
            TextView tabExplore = (TextView) findViewById(R.id.tab_explore);
            TextView tabRetro = (TextView) findViewById(R.id.tab_retro);
            // One TabClickListener holding every tab view handles clicks on all nine tabs, and one
            // TabFocusListener shares the lastFocusedTab holder across them.
            TabClickListener tabClick = new TabClickListener(this, tabFootball, tabRetro, tabMovies, tabSeries, tabHighlights, tabKids, tabAnime,
                    tabExplore, tabLive);
            tabLive.setOnClickListener(tabClick);
            tabFootball.setOnClickListener(tabClick);
            tabMovies.setOnClickListener(tabClick);
            tabSeries.setOnClickListener(tabClick);
            tabHighlights.setOnClickListener(tabClick);
            tabKids.setOnClickListener(tabClick);
            tabAnime.setOnClickListener(tabClick);
            tabExplore.setOnClickListener(tabClick);
            tabRetro.setOnClickListener(tabClick);
            Ref.ObjectRef lastFocusedTab = new Ref.ObjectRef();
            TabFocusListener tabFocus = new TabFocusListener(lastFocusedTab, 1, this);
            tabLive.setOnFocusChangeListener(tabFocus);
            tabFootball.setOnFocusChangeListener(tabFocus);
            tabMovies.setOnFocusChangeListener(tabFocus);
            tabSeries.setOnFocusChangeListener(tabFocus);
            tabHighlights.setOnFocusChangeListener(tabFocus);
            tabKids.setOnFocusChangeListener(tabFocus);
            tabAnime.setOnFocusChangeListener(tabFocus);
            tabExplore.setOnFocusChangeListener(tabFocus);
            tabRetro.setOnFocusChangeListener(tabFocus);
            findViewById(R.id.iv_reload).setOnClickListener(new ActivityClickListener(this, 20));
            findViewById(R.id.iv_search).setOnClickListener(new ActivityClickListener(this, 21));
            findViewById(R.id.iv_history).setOnClickListener(new ActivityClickListener(this, 22));
            findViewById(R.id.btn_messages).setOnClickListener(new ActivityClickListener(this, 23));
            findViewById(R.id.iv_profile).setOnClickListener(new ActivityClickListener(this, 24));
            findViewById(R.id.iv_vpn).setOnClickListener(new ActivityClickListener(this, 25));
            View ivSupport = findViewById(R.id.iv_support);
            if (ivSupport != null) {
                ivSupport.setOnClickListener(new ActivityClickListener(this, 26));
            }
            findViewById(R.id.iv_settings).setOnClickListener(new ActivityClickListener(this, 27));
            updateVpnIcon();
            // A saved DNS other than "disabled" is restarted at launch only when the service is
            // not already running and VpnService.prepare returns null, meaning permission was
            // granted earlier; no permission prompt is raised here.
            String selectedDns = getSharedPreferences("VPN_PREFS", MODE_PRIVATE).getString("SELECTED_DNS", "disabled");
            if (selectedDns == null) {
                selectedDns = "disabled";
            }
            if (!selectedDns.equals("disabled")) {
                if (!DnsVpnService.isRunning && VpnService.prepare(this) == null) {
                    startVpn(selectedDns);
                }
            }
            updateNotificationBadge();
            loadResolvedFeedbacks();
            // Runs once per loaded class. The renew dialog appears when an expiry and either a
            // renew URL or a Pix key are saved and 0 to 3 whole days remain; the text counts days
            // plus one, so 0 days left reads "Faltam 1 dias". UiTask selector 8 is posted whether
            // or not the dialog appeared.
            if (!renewalChecked) {
                renewalChecked = true;
                SharedPreferences renewPrefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
                String expDate = renewPrefs.getString("USER_EXP_DATE", "");
                if (expDate == null) {
                    expDate = "";
                }
                String renewUrl = renewPrefs.getString("RENEW_URL", "");
                if (renewUrl == null) {
                    renewUrl = "";
                }
                String pixKey = renewPrefs.getString("PIX_KEY", "");
                if (pixKey == null) {
                    pixKey = "";
                }
                String pixType = renewPrefs.getString("PIX_TYPE", "");
                if (pixType == null) {
                    pixType = "";
                }
                String billing = renewPrefs.getString("BILLING_VALUE", "");
                String billingValue = billing == null ? "" : billing;
                if (expDate.length() > 0 && (renewUrl.length() > 0 || pixKey.length() > 0)) {
                    try {
                        Long expTimestamp = StringsKt.toLongOrNull(expDate);
                        if (expTimestamp != null) {
                            long now = System.currentTimeMillis() / 1000L;
                            long daysLeft = (expTimestamp - now) / 86400L;
                            if (0L <= daysLeft && daysLeft < 4L) {
                                showRenewDialog(renewUrl,
                                        "Sua assinatura expira em: " + formatDate(expDate) + " (Faltam " + (daysLeft + 1L) + " dias)",
                                        pixKey, pixType, billingValue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new UiTask(this, 8));
            }
            updateRenewalBanner();
            getApi().fetchResellerConfig(null, getPackageName(), AppUtils.getDeviceId(this), new ActivityCallback(this, 11));
            return;
        }
        // Reached when the environment or integrity check fails; every activity in the task is
        // finished.
        finishAffinity();
    }

    /**
     * Clears every callback and message on the main handler, stops the stats loop, drops the
     * instance reference if it is still this one, detaches the player listener and releases the
     * static player. Because player is static, any other instance is also left without a player
     * until showLiveTab builds a new one. Glide's memory cache is emptied last.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        statsHandler.removeCallbacks(statsTask);
        Reference reference = instanceRef;
        if (Objects.equals(reference != null ? reference.get() : null, this)) {
            instanceRef = null;
        }
        PlayerEventListener listener = playerListener;
        if (listener != null) {
            StreamPlayer playerInstance = player;
            if (playerInstance != null) {
                playerInstance.removeListener(listener);
            }
        }
        playerListener = null;
        StreamPlayer playerInstance = player;
        if (playerInstance != null) {
            playerInstance.release();
        }
        player = null;
        Glide.get(this).clearMemory();
    }

    /**
     * Plays the channel named by a PLAY_CHANNEL_ID extra; no extra, or an id not in channels, does
     * nothing. When the channel's category name counts as adult, playback waits for the parental
     * PIN unless parentalUnlocked is set; an unknown category is checked as an empty name.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int channelId;
        if (intent != null) {
            channelId = intent.getIntExtra("PLAY_CHANNEL_ID", -1);
        } else {
            channelId = -1;
        }
        if (channelId != -1) {
            LiveStream stream = null;
            for (Object item : channels) {
                if (((LiveStream) item).getStreamId() == channelId) {
                    stream = (LiveStream) item;
                    break;
                }
            }
            if (stream != null) {
                Category category = null;
                Iterator iterator = AppState.liveCategories.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (Objects.equals(((Category) item).getCategoryId(), stream.getCategoryId())) {
                        category = (Category) item;
                        break;
                    }
                }
                String categoryName;
                if (category == null || (categoryName = category.getCategoryName()) == null) {
                    categoryName = "";
                }
                boolean adult = ContentFilter.isAdult(categoryName);
                PlayChannelAction action = new PlayChannelAction(this, stream, 0);
                if (adult) {
                    if (parentalUnlocked) {
                        action.invoke();
                        return;
                    }
                    showParentalPinDialog(new PinUnlockAction(this, action, 2));
                    return;
                }
                action.invoke();
            }
        }
    }

    /**
     * Does nothing when the environment check fails. On the live tab it resumes playback and
     * reloads the channel list for the selected category; on every tab it refreshes the badge,
     * feedbacks, VPN icon and renewal banner.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!SecurityUtils.isEnvironmentCompromised(this)) {
            if (selectedTabId == R.id.tab_live) {
                StreamPlayer playerInstance = player;
                if (playerInstance != null) {
                    playerInstance.setPlayWhenReady(true);
                }
                loadChannelsForCategory(selectedCategoryId);
            }
            updateNotificationBadge();
            loadResolvedFeedbacks();
            updateVpnIcon();
            updateRenewalBanner();
            // The view is re-attached to the static player only when it currently holds a
            // different one.
            if (player != null) {
                if (!Objects.equals(playerView.getPlayer(), player)) {
                    playerView.setPlayer(player);
                }
            }
            statsHandler.removeCallbacks(statsTask);
            statsHandler.post(statsTask);
            // Brings the current channel back into view. If it is not in the shown list, the
            // screen switches to the channel's category when AppState.liveCategories contains it,
            // else to "0".
            LiveStream stream = currentStream;
            if (stream != null) {
                BaseListAdapter adapter = rvChannels.getAdapter();
                ChannelAdapter channelAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
                Ref.IntRef position = new Ref.IntRef();
                int index = -1;
                if (channelAdapter != null) {
                    List items = channelAdapter.items;
                    if (items != null) {
                        int i = 0;
                        for (LiveStream item : (List<LiveStream>) items) {
                            if (item.getStreamId() == stream.getStreamId()) {
                                index = i;
                                break;
                            }
                            i++;
                        }
                    }
                }
                position.element = index;
                if (index == -1) {
                    String categoryId = stream.getCategoryId();
                    String targetId = "0";
                    if (categoryId == null) {
                        categoryId = "0";
                    }
                    List liveCategories = AppState.liveCategories;
                    if (!liveCategories.isEmpty()) {
                        for (Object item : liveCategories) {
                            if (Objects.equals(((Category) item).getCategoryId(), categoryId)) {
                                targetId = categoryId;
                                break;
                            }
                        }
                    }
                    Category category = null;
                    for (Object item : AppState.liveCategories) {
                        if (Objects.equals(((Category) item).getCategoryId(), targetId)) {
                            category = (Category) item;
                            break;
                        }
                    }
                    String categoryName;
                    if (category == null || (categoryName = category.getCategoryName()) == null) {
                        Category listed = null;
                        for (Object item : categories) {
                            if (Objects.equals(((Category) item).getCategoryId(), targetId)) {
                                listed = (Category) item;
                                break;
                            }
                        }
                        if (listed != null) {
                            categoryName = listed.getCategoryName();
                        } else {
                            categoryName = "Todos os Canais";
                        }
                    }
                    tvSelectedCategory.setText(categoryName);
                    loadChannelsForCategory(targetId);
                    adapter = rvChannels.getAdapter();
                    channelAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
                    index = -1;
                    if (channelAdapter != null) {
                        List items = channelAdapter.items;
                        if (items != null) {
                            int i = 0;
                            for (LiveStream item : (List<LiveStream>) items) {
                                if (item.getStreamId() == stream.getStreamId()) {
                                    index = i;
                                    break;
                                }
                                i++;
                            }
                        }
                    }
                    position.element = index;
                }
                tvChannelNameEPG.setText(stream.getName());
                loadProgramGuide(stream.getStreamId());
                if (channelAdapter != null) {
                    channelAdapter.notifyDataSetChanged();
                }
                // The list scrolls at once and again through a ScrollTask posted to it, which
                // shares the IntRef holding the position; an index of -1 means the stream is in
                // neither list and nothing scrolls.
                int target = position.element;
                if (target != -1) {
                    rvChannels.scrollToPosition(target);
                    rvChannels.post(new ScrollTask(this, position, 0));
                }
            }
            // The resume task is re-posted once; only the rotation of the selected tab restarts,
            // and only when that tab has items, with the same delays used when it was first shown.
            handler.removeCallbacks(resumeTask);
            handler.post(resumeTask);
            if (selectedTabId == R.id.tab_movies && !movieBanners.isEmpty()) {
                handler.removeCallbacks(movieBannerTask);
                handler.postDelayed(movieBannerTask, 6000L);
            }
            if (selectedTabId == R.id.tab_series && !seriesBanners.isEmpty()) {
                handler.removeCallbacks(seriesBannerTask);
                handler.postDelayed(seriesBannerTask, 6000L);
            }
            if (selectedTabId == R.id.tab_anime && !animeBanners.isEmpty()) {
                handler.removeCallbacks(animeBannerTask);
                handler.postDelayed(animeBannerTask, 6000L);
            }
            if (selectedTabId == R.id.tab_highlights && !highlightMovies.isEmpty()) {
                handler.removeCallbacks(highlightTask);
                handler.postDelayed(highlightTask, 8000L);
            }
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Any level other than these leaves Glide's memory cache alone.
        if (level != TRIM_MEMORY_RUNNING_MODERATE && level != TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_RUNNING_CRITICAL
                && level != TRIM_MEMORY_UI_HIDDEN && level != TRIM_MEMORY_BACKGROUND && level != TRIM_MEMORY_MODERATE
                && level != TRIM_MEMORY_COMPLETE) {
            return;
        }
        Glide.get(this).trimMemory(level);
    }

    /**
     * Shows the live layout and builds the player on first use. Playback resumes if the player
     * already holds the current channel; otherwise that channel is started again through
     * playChannel.
     */
    public final void showLiveTab() {
        hideAllGrids();
        tvLayout.setVisibility(View.VISIBLE);
        if (player == null) {
            MediaCache cache = (MediaCache) AppServices.instance().getClientProvider().mediaCache;
            CachedSourceFactory dataSourceFactory = new CachedSourceFactory(cache);
            MediaSourceFactory mediaSourceFactory = new MediaSourceFactory(this);
            mediaSourceFactory.dataSourceFactory = dataSourceFactory;
            // The loader's cached suppliers and factories are cleared only when its data source
            // factory actually changes to the new cache-backed one.
            SourceFactoryLoader loader = mediaSourceFactory.loader;
            if (dataSourceFactory != loader.dataSourceFactory) {
                loader.dataSourceFactory = dataSourceFactory;
                loader.suppliers.clear();
                loader.factories.clear();
            }
            // These checks cover the buffer ordering used below: start thresholds of 1000 ms and
            // 2000 ms no larger than the 6000 ms minimum, which is no larger than the 12000 ms
            // maximum.
            BufferLoadControl.assertGreaterOrEqual(1000, 0, "bufferForPlaybackMs", "0");
            BufferLoadControl.assertGreaterOrEqual(2000, 0, "bufferForPlaybackAfterRebufferMs", "0");
            BufferLoadControl.assertGreaterOrEqual(6000, 1000, "minBufferMs", "bufferForPlaybackMs");
            BufferLoadControl.assertGreaterOrEqual(6000, 2000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
            BufferLoadControl.assertGreaterOrEqual(12000, 6000, "maxBufferMs", "minBufferMs");
            BufferAllocator allocator = new BufferAllocator();
            BufferLoadControl loadControl = new BufferLoadControl(allocator, 6000, 12000, 1000, 2000, -1);
            PlayerBuilder builder = new PlayerBuilder(this);
            builder.setMediaSourceFactory(mediaSourceFactory);
            builder.setLoadControl(loadControl);
            player = builder.build();
            playerView.setPlayer(player);
            // The listener is kept in playerListener so onDestroy can remove it before releasing
            // the player; it is added straight to the player's listener list.
            PlayerEventListener listener = playerListener = new PlayerEventListener(this, 0);
            StreamPlayer created = player;
            if (created != null) {
                created.listeners.add(listener);
            }
        }
        StreamPlayer playerInstance = player;
        if (playerInstance != null) {
            playerInstance.setPlayWhenReady(true);
        }
        LiveStream stream = currentStream;
        if (stream != null) {
            StreamPlayer active = player;
            String activeUrlStr = null;
            if (active != null) {
                MediaTimeline timeline = active.getCurrentTimeline();
                MediaEntry mediaItem;
                if (timeline.isEmpty()) {
                    mediaItem = null;
                } else {
                    mediaItem = timeline.getWindow(active.getCurrentMediaItemIndex(), active.window, 0L).mediaItem;
                }
                if (mediaItem != null) {
                    LocalConfig localConfig = mediaItem.localConfig;
                    if (localConfig != null) {
                        Uri uri = localConfig.uri;
                        if (uri != null) {
                            activeUrlStr = uri.toString();
                        }
                    }
                }
            }
            // The leading slash keeps stream 42 from matching a URI for stream 142: "/142.ts"
            // contains "42.ts" but not "/42.ts".
            String expectedSuffix = "/" + stream.getStreamId() + ".ts";
            if (activeUrlStr != null && StringsKt.contains(activeUrlStr, expectedSuffix, false)) {
                StreamPlayer resumed = player;
                if (resumed != null) {
                    resumed.setPlayWhenReady(true);
                }
            } else {
                playChannel(stream, false);
            }
        }
        handler.removeCallbacks(movieBannerTask);
        if (!skipInitialFocus) {
            rvChannels.requestFocus();
        }
    }

    /**
     * Starts DnsVpnService with the DNS as an extra, saves it as the selected DNS, then runs
     * UiTask selector 4 after 300 ms. The calls in this class come after VPN permission is
     * confirmed, either by VpnService.prepare returning null or by RESULT_OK.
     */
    public final void startVpn(String selectedDns) {
        Intent intent = new Intent(this, DnsVpnService.class);
        intent.setAction("com.lanvefen.vpn.START");
        intent.putExtra("com.lanvefen.vpn.DNS_SERVER", selectedDns);
        startService(intent);
        getSharedPreferences("VPN_PREFS", MODE_PRIVATE).edit().putString("SELECTED_DNS", selectedDns).apply();
        UiTask refresh = new UiTask(this, 4);
        handler.postDelayed(refresh, 300L);
    }

    public final void bindAnimeBanner(SeriesStream animeSeries) {
        String bannerTitle = animeSeries.getName().toUpperCase(Locale.ROOT);
        tvAnimeBannerTitle.setText(bannerTitle);
        loadImage(animeSeries.getCover(), ivAnimeBanner);
        findViewById(R.id.card_anime_banner).setOnClickListener(new SeriesClickListener(this, animeSeries, 1));
    }

    /**
     * Shows a movie in the banner with its upper-cased name and first backdrop, or its icon when
     * it has none. The active dot is relativeIndex modulo the dot count, widened to 16 dp while
     * the others are 8 dp: with three dots, index 4 lights dot 1. With no dots the loop body never
     * runs, so no modulo by zero occurs.
     */
    public final void bindMovieBanner(VodStream movieData, int relativeIndex) {
        String title = movieData.getName().toUpperCase(Locale.ROOT);
        tvBannerTitle.setText(title);
        Collection backdropPath = movieData.getBackdropPath();
        String backdropUrl = backdropPath != null && !backdropPath.isEmpty() ? movieData.getBackdropPath().get(0)
                : movieData.getStreamIcon();
        loadImage(backdropUrl, ivBanner);
        findViewById(R.id.card_banner).setOnClickListener(new MovieClickListener(this, movieData, 0));
        int childCount = bannerDots.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View dot = bannerDots.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            if (i == relativeIndex % bannerDots.getChildCount()) {
                dot.setBackgroundResource(R.drawable.bg_dot_active);
                params.width = (int) (16.0f * getResources().getDisplayMetrics().density);
            } else {
                dot.setBackgroundResource(R.drawable.bg_dot_inactive);
                params.width = (int) (8.0f * getResources().getDisplayMetrics().density);
            }
            dot.setLayoutParams(params);
        }
    }

    /**
     * Stores the category and fills the channel list. "-1" shows favorites and "0" shows all
     * channels, both minus adult categories unless allowed; any other id shows that category's
     * channels without an adult check. Category names come from AppState.liveCategories, and
     * unknown ids are checked as empty names.
     */
    public final void loadChannelsForCategory(String categoryId) {
        selectedCategoryId = categoryId;
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        boolean showAdult = prefs.getBoolean("SHOW_ADULT_CHANNELS", false);
        LinkedHashMap categoryMap = new LinkedHashMap<>();
        for (Category cat : (List<Category>) AppState.liveCategories) {
            categoryMap.put(cat.getCategoryId(), cat.getCategoryName());
        }
        ArrayList list = channels;
        ArrayList filtered;
        if (Objects.equals(categoryId, "-1")) {
            list = AppServices.filterFavorites(this, list);
            if (!showAdult) {
                filtered = new ArrayList<>();
                for (Object item : list) {
                    String catName = (String) categoryMap.get(((LiveStream) item).getCategoryId());
                    if (catName == null) {
                        catName = "";
                    }
                    if (!ContentFilter.isAdult(catName)) {
                        filtered.add(item);
                    }
                }
                list = filtered;
            }
        } else if (!Objects.equals(categoryId, "0")) {
            ArrayList inCategory = new ArrayList<>();
            for (Object item : list) {
                if (Objects.equals(((LiveStream) item).getCategoryId(), categoryId)) {
                    inCategory.add(item);
                }
            }
            list = inCategory;
        } else if (!showAdult) {
            filtered = new ArrayList<>();
            for (Object item : list) {
                String catName = (String) categoryMap.get(((LiveStream) item).getCategoryId());
                if (catName == null) {
                    catName = "";
                }
                if (!ContentFilter.isAdult(catName)) {
                    filtered.add(item);
                }
            }
            list = filtered;
        }
        if (prefs.getBoolean("GROUP_DUPLICATES", false)) {
            list = ContentFilter.groupDuplicates(list);
        }
        // An existing ChannelAdapter is reused, with its state and view caches cleared before the
        // list is swapped; otherwise a new adapter is created with three callbacks.
        BaseListAdapter adapter = rvChannels.getAdapter();
        ChannelAdapter chAdapter = adapter instanceof ChannelAdapter ? (ChannelAdapter) adapter : null;
        if (chAdapter != null) {
            chAdapter.stateCache.clear();
            chAdapter.viewCache.clear();
            chAdapter.items = list;
            chAdapter.notifyDataSetChanged();
            return;
        }
        rvChannels.setAdapter(new ChannelAdapter(list, new ActivityCallback(this, 3), new ActivityCallback(this, 4), new ChannelActionCallback(this, 0)));
    }

    /**
     * Same as bindMovieBanner for series, using the cover image and seriesBannerDots.
     */
    public final void bindSeriesBanner(SeriesStream series, int relativeIndex) {
        String title = series.getName().toUpperCase(Locale.ROOT);
        tvSeriesBannerTitle.setText(title);
        loadImage(series.getCover(), ivSeriesBanner);
        View card = findViewById(R.id.card_series_banner);
        card.setOnClickListener(new SeriesClickListener(this, series, 0));
        int dotCount = seriesBannerDots.getChildCount();
        for (int i = 0; i < dotCount; i++) {
            View dot = seriesBannerDots.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            if (i == relativeIndex % seriesBannerDots.getChildCount()) {
                dot.setBackgroundResource(R.drawable.bg_dot_active);
                params.width = (int) (16.0f * getResources().getDisplayMetrics().density);
            } else {
                dot.setBackgroundResource(R.drawable.bg_dot_inactive);
                params.width = (int) (8.0f * getResources().getDisplayMetrics().density);
            }
            dot.setLayoutParams(params);
        }
    }

    /**
     * Shuffles a copy of animeSeries, so the stored list keeps its order while the cards change on
     * each visit. The banner rotation starts only when animeBannerSeries is non-empty.
     */
    public final void showAnimeSection() {
        animeBanners = animeBannerSeries;
        List series = this.animeSeries;
        if (!series.isEmpty()) {
            List shuffled = CollectionsKt.toMutableList(series);
            Collections.shuffle(shuffled);
            bindAnimeRow(shuffled);
        } else {
            bindAnimeRow(series);
        }
        if (!animeBanners.isEmpty()) {
            animeBannerIndex = 0;
            handler.removeCallbacks(animeBannerTask);
            handler.postDelayed(animeBannerTask, 6000L);
        }
    }

    /**
     * When the VPN service runs, the icon is tinted with the accent color at full opacity and
     * described with the active DNS; otherwise it is white at half opacity, 128 of 255. Returns
     * early when the layout has no VPN icon.
     */
    public final void updateVpnIcon() {
        ImageView ivVpn = (ImageView) findViewById(R.id.iv_vpn);
        if (ivVpn == null) {
            return;
        }
        if (DnsVpnService.isRunning) {
            ivVpn.setColorFilter(getColor(R.color.accent_orange));
            ivVpn.setImageAlpha(255);
            ivVpn.setContentDescription("VPN Ativa: ".concat(DnsVpnService.activeDns));
            return;
        }
        ivVpn.setColorFilter(getColor(R.color.white));
        ivVpn.setImageAlpha(128);
        ivVpn.setContentDescription("Configurar VPN/DNS");
    }

    /**
     * Applies AppState branding: a remote background or the bundled one, a remote logo scaled to
     * 256 by 256 or the bundled logo, and the app name or a fixed default. Missing views are
     * skipped.
     */
    public final void bindHeader() {
        ImageView ivMainBg = (ImageView) findViewById(R.id.main_bg);
        ImageView ivLogoTop = (ImageView) findViewById(R.id.iv_logo_top);
        TextView tvAppNameTop = (TextView) findViewById(R.id.tv_app_name_top);
        String bgUrl = AppState.backgroundUrl;
        if (bgUrl != null && bgUrl.length() != 0 && ivMainBg != null) {
            ivMainBg.setVisibility(View.VISIBLE);
            Glide.getRetriever(this).get(this).load(bgUrl).centerCrop().into(ivMainBg);
        } else if (ivMainBg != null) {
            ivMainBg.setVisibility(View.VISIBLE);
            ivMainBg.setImageResource(R.drawable.bg_main);
        }
        String logoUrl = AppState.logoUrl;
        if (logoUrl != null && logoUrl.length() != 0 && ivLogoTop != null) {
            Glide.getRetriever(this).get(this).load(logoUrl).override(256, 256).into(ivLogoTop);
        } else if (ivLogoTop != null) {
            ivLogoTop.setImageResource(R.drawable.uni_logo);
        }
        if (tvAppNameTop != null) {
            String appName = AppState.appName;
            tvAppNameTop.setText(appName == null ? "StreamBox" : appName);
        }
    }

    /**
     * Builds the live lists at startup and chooses the first channel to play. The category list
     * gets the same two synthetic entries and adult rule as in applyLoadedContent.
     */
    public final void loadLiveTab() {
        categories.clear();
        categories.add(new Category("-1", "Favoritos \u2b50\u0090"));
        String fallbackCategoryId = "0";
        String categoryLabel = "Todos os Canais";
        categories.add(new Category("0", "Todos os Canais"));
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        List visibleCategories;
        if (prefs.getBoolean("SHOW_ADULT_CHANNELS", false)) {
            visibleCategories = AppState.liveCategories;
        } else {
            ArrayList filtered = new ArrayList<>();
            for (Object item : (Iterable) AppState.liveCategories) {
                if (!ContentFilter.isAdult(((Category) item).getCategoryName())) {
                    filtered.add(item);
                }
            }
            visibleCategories = filtered;
        }
        categories.addAll(visibleCategories);
        bindCategoryAdapter();
        channels.clear();
        channels.addAll(AppState.liveStreams);
        int lastId = prefs.getInt("LAST_PLAYED_CHANNEL_ID", -1);
        LiveStream lastChannel = null;
        if (lastId != -1) {
            for (Object item : channels) {
                if (((LiveStream) item).getStreamId() == lastId) {
                    lastChannel = (LiveStream) item;
                    break;
                }
            }
        }
        if (lastChannel != null) {
            String categoryId = lastChannel.getCategoryId();
            if (categoryId != null) {
                fallbackCategoryId = categoryId;
            }
            Category category = null;
            for (Object item : categories) {
                if (Objects.equals(((Category) item).getCategoryId(), fallbackCategoryId)) {
                    category = (Category) item;
                    break;
                }
            }
            if (category != null) {
                String categoryName = category.getCategoryName();
                if (categoryName != null) {
                    categoryLabel = categoryName;
                }
            }
            tvSelectedCategory.setText(categoryLabel);
            loadChannelsForCategory(fallbackCategoryId);
            playChannel(lastChannel, false);
        } else {
            // Adult categories are left out of this choice even when SHOW_ADULT_CHANNELS is on.
            ArrayList allowedCategories = new ArrayList<>();
            for (Object item : categories) {
                if (!ContentFilter.isAdult(((Category) item).getCategoryName())) {
                    allowedCategories.add(item);
                }
            }
            // Without a last played channel, start on the "Globo" category when present
            Category targetCat = null;
            for (Object item : allowedCategories) {
                if (ContentFilter.matchesName(((Category) item).getCategoryName(), "Globo")) {
                    targetCat = (Category) item;
                    break;
                }
            }
            if (targetCat != null) {
                tvSelectedCategory.setText(targetCat.getCategoryName());
                loadChannelsForCategory(targetCat.getCategoryId());
                LiveStream spotlightChannel = null;
                for (Object item : channels) {
                    if (Objects.equals(((LiveStream) item).getCategoryId(), targetCat.getCategoryId())) {
                        spotlightChannel = (LiveStream) item;
                        break;
                    }
                }
                if (spotlightChannel != null) {
                    playChannel(spotlightChannel, false);
                }
            } else {
                // Without a matching category, the all-channels view is shown and the first
                // channel whose category is not adult starts; a channel whose category is not in
                // the list is checked as an empty name.
                tvSelectedCategory.setText("Todos os Canais");
                loadChannelsForCategory("0");
                LiveStream firstVisibleChannel = null;
                for (Object item : channels) {
                    LiveStream channel = (LiveStream) item;
                    Category owner = null;
                    for (Object cat : categories) {
                        if (Objects.equals(((Category) cat).getCategoryId(), channel.getCategoryId())) {
                            owner = (Category) cat;
                            break;
                        }
                    }
                    String catName;
                    if (owner == null || (catName = owner.getCategoryName()) == null) {
                        catName = "";
                    }
                    if (!ContentFilter.isAdult(catName)) {
                        firstVisibleChannel = channel;
                        break;
                    }
                }
                if (firstVisibleChannel != null) {
                    playChannel(firstVisibleChannel, false);
                }
            }
        }
        // MainLoader selector 16 is launched after the start channel has been chosen, whichever
        // branch chose it.
        BuildersKt.launch(LifecycleHelpers.getScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MainLoader(this, null, 16));
    }

    /**
     * Fills the five home cards: the first three home movies in slots 0 to 2, a fixed series
     * shortcut in slot 3, and a fixed adult shortcut in slot 4 whose listener receives
     * AppState.adultContent. Home movies beyond the third are ignored.
     */
    public final void bindHomeCards() {
        List adultContent = AppState.adultContent;
        List posters = findPosterViews();
        List cards = findCardViews();
        List titles = findTitleViews();
        int idx = 0;
        for (Object item : (Iterable) homeMovies) {
            VodStream stream = (VodStream) item;
            if (idx < 3) {
                loadImage(stream.getStreamIcon(), (ImageView) posters.get(idx));
                ((TextView) titles.get(idx)).setText(stream.getName());
                ((CardView) cards.get(idx)).setOnClickListener(new MovieClickListener(this, stream, 2));
            }
            idx++;
        }
        ((ImageView) posters.get(3)).setImageResource(R.drawable.seriesbanner);
        ((TextView) titles.get(3)).setText("S\u00e9ries");
        ((CardView) cards.get(3)).setOnClickListener(new ActivityClickListener(this, 4));
        ((ImageView) posters.get(4)).setImageResource(R.drawable.img_category_adult);
        ((TextView) titles.get(4)).setText("Adultos");
        ((CardView) cards.get(4)).setOnClickListener(new SeriesListClickListener(this, adultContent, 4));
    }

    /**
     * Shows the retro games matching retroFilter; "all" shows the full list, and any other value
     * is compared with RetroUtils.normalizeCategory of each game's categoria. The grid is made
     * visible even when empty, alongside the empty text, and the adapter is updated only when it
     * exists.
     */
    public final void filterRetroGames() {
        String filter = this.retroFilter;
        List filtered;
        if ("all".equals(filter)) {
            filtered = this.retroGames;
        } else {
            ArrayList subList = new ArrayList<>();
            filtered = subList;
            for (Object item : (Iterable) this.retroGames) {
                if (filter.equals(RetroUtils.normalizeCategory(((RetroGame) item).getCategoria()))) {
                    subList.add(item);
                }
            }
        }
        if (filtered.isEmpty()) {
            tvRetroEmpty.setVisibility(View.VISIBLE);
            tvRetroEmpty.setText("Nenhum jogo encontrado");
        } else {
            tvRetroEmpty.setVisibility(View.GONE);
        }
        rvRetroGames.setVisibility(View.VISIBLE);
        RetroGameAdapter adapter = retroAdapter;
        if (adapter != null) {
            adapter.items = filtered;
            adapter.notifyDataSetChanged();
        }
    }
}
