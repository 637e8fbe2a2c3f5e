/*
 * Retrofit callback that turns a JSON array of games into FixtureItem objects for a
 * FixturesCallback. A failed request, a non-2xx status, a null body or a non-array body falls back
 * to api.fetchFallbackFixtures with the same callback, so the caller is still answered. Each game
 * is rebuilt as a nested fixture, league, teams and goals object and then decoded with Gson.
 */
package lib;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvefen.FixtureItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CfcGamesCallback implements Callback<JsonElement> {
    public final ApiRepository api;
    public final FixturesCallback callback;

    public CfcGamesCallback(ApiRepository api, FixturesCallback callback, int index, boolean unused) {
        this.api = api;
        this.callback = callback;
    }


    private static JsonObject named(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        return o;
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        JsonElement body = response.body();
        if (!response.isSuccessful() || body == null || !body.isJsonArray()) {
            api.fetchFallbackFixtures(callback);
            return;
        }
        // Each cfc game {mandante, visitante, horario, campeonato, status code, gols_*} becomes an api-football fixture of today.
        TimeZone zone = TimeZone.getTimeZone("America/Sao_Paulo");
        // All three formatters share one zone, so "today" and each kickoff time are that zone's
        // date and clock, not the device's.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat kickoff = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        day.setTimeZone(zone);
        kickoff.setTimeZone(zone);
        iso.setTimeZone(zone);
        String today = day.format(new Date());
        Gson gson = new Gson();
        ArrayList list = new ArrayList();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject game = element.getAsJsonObject();
            String home = ApiRepository.text(game, "mandante", "");
            String away = ApiRepository.text(game, "visitante", "");
            // A game without status counts as "NS"; the short form is upper-cased and the long
            // form keeps the original text.
            String state = ApiRepository.text(game, "status", "NS");
            JsonObject status = new JsonObject();
            status.addProperty("short", state.toUpperCase(Locale.ROOT));
            status.addProperty("long", state);
            JsonObject fixture = new JsonObject();
            // The id is the string hash of home, away and today, masked to an unsigned 32-bit
            // value, so one pairing keeps the same id through the day. A hash of -1 becomes
            // 4294967295.
            fixture.addProperty("id", (home + away + today).hashCode() & 0xffffffffL);
            try {
                // horario is joined to today's date, parsed, and re-emitted as ISO with the zone
                // offset; for example "20:30" becomes today at 20:30:00 followed by that offset. A
                // missing or malformed horario makes parse throw, and the date is left empty.
                fixture.addProperty("date", iso.format(kickoff.parse(today + " " + ApiRepository.text(game, "horario", ""))));
            } catch (ParseException e) {
                fixture.addProperty("date", "");
            }
            fixture.add("status", status);
            JsonObject teams = new JsonObject();
            teams.add("home", named(home));
            teams.add("away", named(away));
            JsonObject goals = new JsonObject();
            // Goal values are copied as given; missing ones leave null entries that Gson decodes
            // to null.
            goals.add("home", game.get("gols_mandante"));
            goals.add("away", game.get("gols_visitante"));
            JsonObject item = new JsonObject();
            item.add("fixture", fixture);
            item.add("league", named(ApiRepository.text(game, "campeonato", "")));
            item.add("teams", teams);
            item.add("goals", goals);
            list.add(gson.fromJson(item, FixtureItem.class));
        }
        callback.onResult(list);
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        api.fetchFallbackFixtures(callback);
    }
}
