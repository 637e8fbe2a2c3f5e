/*
 * Wraps two HTTP APIs: the app backend's api.php actions at baseUrl, and a panel's player_api.php
 * at a per-call DNS. Callback-style methods go through send, which builds the call, enqueues it
 * and hands the callback either the mapped body or null on any error. list and info instead block
 * with execute and return an empty list or null on failure, so they must run off the main thread.
 * Query maps drop null pairs, which lets optional parameters be passed as null.
 */
package lib;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lanvefen.Category;
import com.lanvefen.FixtureItem;
import com.lanvefen.LiveStream;
import com.lanvefen.SeriesStream;
import com.lanvefen.UnitVApp;
import com.lanvefen.VodStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ApiRepository {
    private static final Gson GSON = new Gson();
    public final ApiClientProvider clientProvider;
    public final String baseUrl;

    public ApiRepository(ApiClientProvider clientProvider, String baseUrl) {
        this.clientProvider = clientProvider;
        this.baseUrl = baseUrl;
    }

    /**
     * Reads the arguments as key, value pairs in order and expects an even count. A pair is kept
     * only when both halves are non-null, and insertion order is kept, so query("a", "1", "b",
     * null) gives {a=1}.
     */
    private static Map<String, String> query(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i] != null && pairs[i + 1] != null) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    /**
     * The action travels in its own query parameter; params are the extra key, value pairs for
     * query.
     */
    private Call<JsonElement> backend(String action, String... params) {
        return clientProvider.service(baseUrl).action(action, query(params));
    }

    /**
     * A slash is appended to a DNS given without one, because Retrofit needs base URLs that end in
     * "/". A null action or key drops that parameter, which is how authenticate asks for the bare
     * account info.
     */
    private Call<JsonElement> panel(String dns, String user, String pass, String action, String key, String value) {
        return clientProvider.service(dns.endsWith("/") ? dns : dns + "/")
                .panel(query("username", user, "password", pass, "action", action, key, value));
    }

    /**
     * Building the call is wrapped so that a failure such as a malformed base URL still reaches
     * cb, posted to the main thread like Retrofit's own callbacks. A non-2xx status, an empty
     * body, a network failure or an exception thrown by map all end as cb(null).
     */
    private static void send(Function0<Call<JsonElement>> request, Function1<JsonElement, Object> map, Function1<Object, Unit> cb) {
        Call<JsonElement> call;
        try {
            call = request.invoke();
        } catch (RuntimeException e) {
            new Handler(Looper.getMainLooper()).post(() -> cb.invoke(null));
            return;
        }
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> c, Response<JsonElement> response) {
                Object result = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        result = map.invoke(response.body());
                    } catch (RuntimeException e) {
                        result = null;
                    }
                }
                cb.invoke(result);
            }

            @Override
            public void onFailure(Call<JsonElement> c, Throwable t) {
                cb.invoke(null);
            }
        });
    }

    public void authenticate(String dns, String user, String pass, Function1<Object, Unit> cb) {
        send(() -> panel(dns, user, pass, null, null, null), body -> {
            JsonObject info = body.getAsJsonObject().getAsJsonObject("user_info");
            // Succeeds only when user_info has auth equal to 1; the whole user_info object is then
            // the result, the shape saveAccount reads.
            return info != null && info.has("auth") && info.get("auth").getAsInt() == 1 ? info : null;
        }, cb);
    }

    public void fetchResellerConfig(Integer code, String packageName, String deviceId, Function1<Object, Unit> cb) {
        // A null code leaves the code parameter out of the query.
        send(() -> backend("get_reseller_config", "code", code == null ? null : code.toString(), "package", packageName,
                "device_id", deviceId), JsonElement::getAsJsonObject, cb);
    }

    public void fetchDeviceInfo(String mac, String deviceId, String version, Function1<Object, Unit> cb) {
        send(() -> backend("get_device_info", "mac", mac, "device_id", deviceId, "version", version),
                JsonElement::getAsJsonObject, cb);
    }

    public static void validateDevice(ApiRepository api, String deviceId, Function1<Object, Unit> cb, int mask) {
        // Static, so the repository is passed in explicitly; the package parameter comes from the
        // application instance.
        send(() -> api.backend("validate_device", "device_id", deviceId, "package", UnitVApp.instance.getPackageName()),
                JsonElement::getAsJsonObject, cb);
    }

    public void fetchEpg(String dns, String user, String pass, int streamId, Function1<Object, Unit> cb) {
        send(() -> panel(dns, user, pass, "get_short_epg", "stream_id", String.valueOf(streamId)), body -> {
            // The panel's timestamps are Unix seconds, so the clock is converted to seconds before
            // comparing.
            long now = System.currentTimeMillis() / 1000L;
            for (JsonElement element : body.getAsJsonObject().getAsJsonArray("epg_listings")) {
                JsonObject item = element.getAsJsonObject();
                long start = item.get("start_timestamp").getAsLong();
                long stop = item.get("stop_timestamp").getAsLong();
                // Half-open interval, so at a boundary only the programme that is starting
                // matches. For example, with start 1000, stop 4600 and now 2000, the item is
                // returned with its title and both times formatted as HH:mm in the device's
                // default zone. With no match the result is null.
                if (start <= now && now < stop) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    JsonObject programme = new JsonObject();
                    programme.addProperty("title", item.get("title").getAsString());
                    programme.addProperty("start", format.format(new Date(start * 1000L)));
                    programme.addProperty("end", format.format(new Date(stop * 1000L)));
                    return programme;
                }
            }
            return null;
        }, cb);
    }

    public void fetchDefaultFixtures(FixturesCallback cb) {
        fixtures("get_default_fixtures", cb);
    }

    public void fetchFallbackFixtures(FixturesCallback cb) {
        fixtures("get_fallback_fixtures", cb);
    }

    private void fixtures(String action, FixturesCallback cb) {
        send(() -> backend(action), ApiRepository::parseFixtures, list -> {
            // The mapped value is a List<FixtureItem> or null, and null reaches the
            // FixturesCallback unchanged when the request or parsing fails.
            cb.onResult((List) list);
            return Unit.INSTANCE;
        });
    }

    /**
     * A missing key or JSON null gives fallback, and a primitive gives its string form, so the
     * number 5 becomes "5". An array or object comes back as its JSON text.
     */
    public static String text(JsonObject json, String key, String fallback) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? fallback : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * A missing "response" key throws inside the try and yields null, as does a non-array value.
     */
    public static List<FixtureItem> parseFixtures(JsonElement body) {
        try {
            JsonElement response = body.getAsJsonObject().get("response");
            return response.isJsonArray()
                    ? GSON.fromJson(response, TypeToken.getParameterized(List.class, FixtureItem.class).getType()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Blocking. A thrown exception or a null body, which Gson decodes to null, both give an empty
     * list, so callers cannot tell a failure from an empty category.
     */
    private <T> List<T> list(String dns, String user, String pass, String action, Class<T> type) {
        try {
            List<T> list = GSON.fromJson(panel(dns, user, pass, action, null, null).execute().body(),
                    TypeToken.getParameterized(List.class, type).getType());
            return list != null ? list : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Blocking. Returns null on a network error, a null body or a body that is not a JSON object.
     */
    private JsonObject info(String dns, String user, String pass, String action, String key, int id) {
        try {
            return panel(dns, user, pass, action, key, String.valueOf(id)).execute().body().getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    public List<Category> liveCategories(String dns, String user, String pass) {
        return list(dns, user, pass, "get_live_categories", Category.class);
    }

    public List<LiveStream> liveStreams(String dns, String user, String pass) {
        return list(dns, user, pass, "get_live_streams", LiveStream.class);
    }

    public List<Category> vodCategories(String dns, String user, String pass) {
        return list(dns, user, pass, "get_vod_categories", Category.class);
    }

    public List<VodStream> vodStreams(String dns, String user, String pass) {
        return list(dns, user, pass, "get_vod_streams", VodStream.class);
    }

    public List<Category> seriesCategories(String dns, String user, String pass) {
        return list(dns, user, pass, "get_series_categories", Category.class);
    }

    public List<SeriesStream> seriesStreams(String dns, String user, String pass) {
        return list(dns, user, pass, "get_series", SeriesStream.class);
    }

    public JsonObject vodInfo(String dns, String user, String pass, int vodId) {
        return info(dns, user, pass, "get_vod_info", "vod_id", vodId);
    }

    public JsonObject seriesInfo(String dns, String user, String pass, int seriesId) {
        return info(dns, user, pass, "get_series_info", "series_id", seriesId);
    }

    /**
     * Stores six user_info fields as strings, with a missing one stored as "". The editor is not
     * applied here, so the caller must commit or apply it.
     */
    public static void saveAccount(SharedPreferences.Editor ed, JsonObject userInfo) {
        String[][] keys = {{"USER_STATUS", "status"}, {"USER_EXP_DATE", "exp_date"}, {"RENEW_URL", "renew_url"},
                {"PIX_KEY", "pix_key"}, {"PIX_TYPE", "pix_type"}, {"BILLING_VALUE", "billing_value"}};
        for (String[] key : keys) {
            ed.putString(key[0], text(userInfo, key[1], ""));
        }
    }
}
