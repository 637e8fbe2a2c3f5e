package lib;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvefen.FixtureItem;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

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
        // Each cfc game {mandante, visitante, horario, campeonato, status} becomes an api-football fixture of today.
        ZoneId zone = ZoneId.of("America/Sao_Paulo");
        LocalDate today = LocalDate.now(zone);
        Gson gson = new Gson();
        ArrayList list = new ArrayList();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject game = element.getAsJsonObject();
            String home = ApiRepository.text(game, "mandante", "");
            String away = ApiRepository.text(game, "visitante", "");
            String state = ApiRepository.text(game, "status", "");
            String lower = state.toLowerCase(Locale.ROOT);
            ZonedDateTime kickoff;
            try {
                kickoff = ZonedDateTime.of(today, LocalTime.parse(ApiRepository.text(game, "horario", "")), zone);
            } catch (Exception e) {
                kickoff = today.atStartOfDay(zone);
            }
            JsonObject status = new JsonObject();
            status.addProperty("short", lower.contains("ao vivo") || lower.contains("live") ? "LIVE"
                    : lower.contains("encerrado") || lower.contains("finalizado") ? "FT" : "NS");
            status.addProperty("long", state);
            JsonObject fixture = new JsonObject();
            fixture.addProperty("id", (home + away + today).hashCode() & 0xffffffffL);
            fixture.addProperty("date", kickoff.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
            fixture.add("status", status);
            JsonObject teams = new JsonObject();
            teams.add("home", named(home));
            teams.add("away", named(away));
            JsonObject item = new JsonObject();
            item.add("fixture", fixture);
            item.add("league", named(ApiRepository.text(game, "campeonato", "")));
            item.add("teams", teams);
            list.add(gson.fromJson(item, FixtureItem.class));
        }
        callback.onResult(list);
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        api.fetchFallbackFixtures(callback);
    }
}
