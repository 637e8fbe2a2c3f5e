/*
 * Static holder for the category and stream lists loaded from the panel, plus branding and feature
 * settings taken from the reseller config. The lists start as empty lists, so readers get an empty
 * list rather than null before loading.
 */
package lib;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
    /**
     * Replaced as a whole by applyConfig when the config carries a servers array.
     */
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

    /**
     * Each field keeps its current value when its key is missing or JSON null, so a partial config
     * only overrides the keys it names, and numbers arrive as strings through text. entries
     * changes only when servers is a JSON array, and each element is read with getAsString.
     */
    public static void applyConfig(JsonObject config) {
        appName = ApiRepository.text(config, "app_name", appName);
        logoUrl = ApiRepository.text(config, "logo_url", logoUrl);
        backgroundUrl = ApiRepository.text(config, "background_url", backgroundUrl);
        footballProvider = ApiRepository.text(config, "football_provider", footballProvider);
        footballApiKey = ApiRepository.text(config, "football_api_key", footballApiKey);
        supportWhatsapp = ApiRepository.text(config, "support_whatsapp", supportWhatsapp);
        retroControlsUrl = ApiRepository.text(config, "retro_controls_url", retroControlsUrl);
        retroRoomsUrl = ApiRepository.text(config, "retro_rooms_url", retroRoomsUrl);
        if (config.get("servers") instanceof JsonArray) {
            ArrayList<String> servers = new ArrayList<>();
            for (JsonElement server : config.getAsJsonArray("servers")) {
                servers.add(server.getAsString());
            }
            entries = servers;
        }
    }
}
