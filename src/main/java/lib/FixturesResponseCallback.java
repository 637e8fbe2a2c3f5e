/*
 * Turns a Retrofit fixtures response into a parsed list for a FixturesCallback. When built with an
 * ApiRepository, a failed call or an empty result hands the same callback to fetchFallbackFixtures
 * instead. When built without one, the result goes straight to the callback, null included.
 */
package lib;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FixturesResponseCallback implements Callback<JsonElement> {
    // Null for api-football; with it, an empty or failed scraper answer falls back to the backend fixtures.
    public final ApiRepository api;
    public final FixturesCallback callback;

    public FixturesResponseCallback(ApiRepository api, FixturesCallback callback, int index) {
        this.api = api;
        this.callback = callback;
    }

    public FixturesResponseCallback(FixturesCallback callback) {
        this(null, callback, 0);
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        // A non-2xx response counts as having no body, so it takes the same path as an empty
        // result.
        JsonElement body = response.isSuccessful() ? response.body() : null;
        List list = body == null ? null : ApiRepository.parseFixtures(body);
        if (api != null && (list == null || list.isEmpty())) {
            api.fetchFallbackFixtures(callback);
            return;
        }
        // A null list is passed on as is; FixturesCallback turns it into an empty list.
        callback.onResult(list);
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        if (api != null) {
            api.fetchFallbackFixtures(callback);
            return;
        }
        // Network errors reach the callback as null, which it shows as an empty match list.
        callback.onResult(null);
    }
}
