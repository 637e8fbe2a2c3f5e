/*
 * Retrofit endpoints for football fixtures. Two of them are GETs to full URLs given at call time.
 * The third is a fixtures query that sends the API key header, a date and a timezone.
 */
package lib;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FootballService {
    @GET
    Call<JsonElement> getFutebolNaTvFixtures(@Url String url);

    @GET
    Call<JsonElement> getCfcGames(@Url String url);

    @GET("fixtures")
    Call<JsonElement> getFixtures(@Header("x-apisports-key") String apiKey, @Query("date") String date,
            @Query("timezone") String timezone);
}
