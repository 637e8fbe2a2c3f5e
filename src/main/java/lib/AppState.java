package lib;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AppState {
    public static boolean dataLoaded;
    public static List liveCategories = CollectionsKt.emptyList();
    public static List liveStreams = CollectionsKt.emptyList();
    public static List vodCategories = CollectionsKt.emptyList();
    public static List vodStreams = CollectionsKt.emptyList();
    public static List seriesCategories = CollectionsKt.emptyList();
    public static List seriesStreams = CollectionsKt.emptyList();
    public static List adultContent = CollectionsKt.emptyList();
    public static List entries = CollectionsKt.emptyList();
    public static String appName;
    public static String logoUrl;
    public static String backgroundUrl;
    public static String footballApiKey;
    public static String footballProvider;
    public static String supportWhatsapp;
    public static String pendingNotification;
    public static String retroControlsUrl;
    public static String retroRoomsUrl;

    private AppState() {
    }
}
