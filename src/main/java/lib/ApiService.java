/*
 * Declares the Retrofit endpoints, resolved against whichever base URL ApiClientProvider was asked
 * for. api.php takes an action query plus extras, and player_api.php takes a whole query map.
 * Bodies are Gson-decoded, as raw JsonElement except the game list.
 */
package lib;

import com.google.gson.JsonElement;
import com.lanvefen.RetroGame;
import java.util.List;
import java.util.Map;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    @GET("api.php")
    Call<JsonElement> action(@Query("action") String action, @QueryMap Map<String, String> params);

    @GET("player_api.php")
    Call<JsonElement> panel(@QueryMap Map<String, String> params);

    @GET("api.php")
    Call<JsonElement> getResolvedFeedbacks(@Query("action") String action, @Query("device_id") String deviceId);

    @GET("api.php")
    Call<List<RetroGame>> getRetroGames(@Query("action") String action, @Query("device_id") String deviceId,
            @Query("platform") String platform);
}
