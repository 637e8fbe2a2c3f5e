/*
 * Adapts a Retrofit JSON callback to a one-argument callback. The body is passed on only for a
 * successful HTTP status. Error statuses and network failures both pass null, so the receiver only
 * has to handle a single null case.
 */
package lib;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback<JsonElement> {
    public final ActivityCallback callback;

    public ResponseCallback(ActivityCallback callback, int index) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        callback.invoke(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        callback.invoke(null);
    }
}
