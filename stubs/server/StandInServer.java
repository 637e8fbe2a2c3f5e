/*
 * Stand-in for the IPTV panel, the app's backend and the football sources. A small HTTP server on
 * 127.0.0.1 that answers every request from the JSON data file shipped beside it (data.json).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StandInServer {
    private static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] STATUS = {"NS", "Not Started", "1H", "First Half", "HT", "Halftime", "2H", "Second Half",
        "FT", "Match Finished"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private record Reply(int code, String type, byte[] body) {}

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject data;
    private final Map<String, String> deviceResellers = new java.util.concurrent.ConcurrentHashMap<>();

    private StandInServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        return new StandInServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> q = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            Object r = route(path, q, ex.getRequestHeaders().getFirst("x-apisports-key"));
            reply = r instanceof Reply ? (Reply) r : json(200, (JsonElement) r);
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.code, head ? -1 : reply.body.length);
        if (!head) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Object route(String path, Map<String, String> q, String apiKey) throws IOException {
        if (path.equals("/dead") || path.startsWith("/dead/")) {
            return error(404, "Servidor indisponível");
        }
        switch (path) {
            case "/api.php":
                return backend(q);
            case "/player_api.php":
                return panel(q);
            case "/jogos/api.php":
                return cfc(q.get("token"));
            case "/fixtures":
                return apiFootball(q, apiKey);
            case "/ibomix_scraper.php":
                return response(fixtures("ibomix", ZONE));
            case "/football_scraper.php":
                return response(fixtures("futebolnatv", ZONE));
            default:
                break;
        }
        String[] p = path.split("/");
        if (p.length == 5 && (p[1].equals("live") || p[1].equals("movie") || p[1].equals("series"))) {
            return stream(p[1], p[2], p[3], p[4]);
        }
        if (p.length == 3 && p[1].equals("roms")) {
            for (JsonElement g : data.getAsJsonArray("retro_games")) {
                if (str(g, "rom_url").endsWith("/roms/" + p[2])) {
                    // A listed ROM is answered with the same filler packets as a stream, seeded by
                    // the file name's hash, not a real game image.
                    return new Reply(200, "application/octet-stream", bytes(p[2].hashCode()));
                }
            }
        }
        if (p.length == 3 && p[1].equals("images") && p[2].endsWith(".png")) {
            // Any .png name gets a 120x180 gradient drawn on the spot, its hue taken from the
            // name's hash, so every such name resolves to an image.
            return new Reply(200, "image/png", poster(p[2]));
        }
        return error(404, "Não encontrado: " + path);
    }

    private Object backend(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        switch (action) {
            case "get_reseller_config": {
                String device = q.getOrDefault("device_id", "");
                String code = q.get("code");
                if (code != null && !code.isEmpty()) {
                    deviceResellers.put(device, code);
                }
                return reseller(deviceResellers.get(device));
            }
            case "get_device_info":
                return obj("device_id", q.getOrDefault("device_id", ""), "message", str(data, "device_message"),
                        "support_whatsapp", reseller(deviceResellers.get(q.getOrDefault("device_id", ""))).get("support_whatsapp"));
            case "validate_device":
                return obj("valid", false, "message", "Dispositivo não autorizado. Contate seu revendedor.");
            case "get_resolved_feedbacks":
                return data.get("feedbacks");
            case "u_get_retro_games": {
                String platform = key(q.getOrDefault("platform", ""));
                JsonArray out = new JsonArray();
                for (JsonElement g : data.getAsJsonArray("retro_games")) {
                    if (platform.isEmpty() || platform.equals(key(str(g, "categoria")))) {
                        out.add(g);
                    }
                }
                return out;
            }
            case "get_default_fixtures":
                return response(fixtures("default", ZONE));
            case "get_fallback_fixtures":
                return response(fixtures("fallback", ZONE));
            default:
                return error(400, "Ação desconhecida: " + action);
        }
    }

    private JsonObject reseller(String code) {
        JsonObject all = data.getAsJsonObject("resellers");
        JsonObject config = all.getAsJsonObject("1").deepCopy();
        if (code != null && all.has(code.trim())) {
            for (Map.Entry<String, JsonElement> e : all.getAsJsonObject(code.trim()).entrySet()) {
                config.add(e.getKey(), e.getValue());
            }
        }
        return config;
    }

    private Object panel(Map<String, String> q) {
        JsonObject account = account(q.get("username"), q.get("password"));
        if (account == null) {
            return obj("user_info", obj("auth", 0));
        }
        String action = q.get("action");
        String category = q.get("category_id");
        if (action == null) {
            return login(account);
        }
        switch (action) {
            case "get_live_categories":
                return categories("live_categories");
            case "get_vod_categories":
                return categories("vod_categories");
            case "get_series_categories":
                return categories("series_categories");
            case "get_live_streams":
                return streams("channels", category, "stream_icon");
            case "get_vod_streams":
                return streams("movies", category, "stream_icon");
            case "get_series":
                return streams("series", category, "cover");
            case "get_vod_info":
                return vodInfo(find("movies", "stream_id", number(q.get("vod_id"))));
            case "get_series_info":
                return seriesInfo(find("series", "series_id", number(q.get("series_id"))));
            case "get_short_epg":
                return obj("epg_listings", epg(find("channels", "stream_id", number(q.get("stream_id")))));
            default:
                return error(400, "Ação desconhecida: " + action);
        }
    }

    private JsonObject account(String user, String pass) {
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            if (str(a, "username").equals(user) && str(a, "password").equals(pass)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean expired(JsonObject account) {
        return Long.parseLong(str(account, "exp_date")) <= System.currentTimeMillis() / 1000;
    }

    private JsonObject login(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.addProperty("auth", 1);
        user.addProperty("status", expired(account) ? "Expired" : "Active");
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        return obj("user_info", user, "server_info", obj("url", "127.0.0.1", "port", String.valueOf(port()),
                "server_protocol", "http", "timezone", ZONE.getId(), "timestamp_now", now.toEpochSecond(),
                "time_now", now.format(STAMP)));
    }

    private JsonArray categories(String name) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject(name).entrySet()) {
            out.add(obj("category_id", e.getKey(), "category_name", e.getValue(), "parent_id", 0));
        }
        return out;
    }

    private JsonArray streams(String name, String category, String icon) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (category != null && !category.isEmpty() && !category.equals(str(s, "category_id"))) {
                continue;
            }
            s.remove("online");
            s.remove("epg");
            s.remove("seasons");
            if (!s.has(icon)) {
                s.addProperty(icon, "");
            }
            if (name.equals("series")) {
                s.add("category_name", data.getAsJsonObject("series_categories").get(str(s, "category_id")));
            }
            out.add(s);
        }
        return out;
    }

    private Object vodInfo(JsonObject movie) {
        if (movie == null) {
            return error(404, "Filme não encontrado");
        }
        JsonObject info = new JsonObject();
        for (String k : new String[] {"name", "plot", "genre", "releasedate", "duration", "rating", "backdrop_path"}) {
            info.add(k, movie.has(k) ? movie.get(k) : new JsonArray());
        }
        info.add("movie_image", movie.get("stream_icon"));
        return obj("info", info, "movie_data", obj("stream_id", movie.get("stream_id"), "name", movie.get("name"),
                "container_extension", movie.get("container_extension")));
    }

    private Object seriesInfo(JsonObject series) {
        if (series == null) {
            return error(404, "Série não encontrada");
        }
        JsonObject info = new JsonObject();
        for (String k : new String[] {"name", "plot", "genre", "cover", "rating", "category_id"}) {
            info.add(k, series.get(k));
        }
        JsonObject episodes = new JsonObject();
        JsonArray seasons = series.getAsJsonArray("seasons");
        for (int s = 1; s <= seasons.size(); s++) {
            JsonArray list = new JsonArray();
            for (int e = 1; e <= seasons.get(s - 1).getAsInt(); e++) {
                // Episode ids are built from the series, not stored: series 7, season 2, episode 3
                // gives 723, which stream() splits back as 723/100, 723%100/10 and 723%10.
                list.add(obj("id", String.valueOf(series.get("series_id").getAsInt() * 100 + s * 10 + e), "episode_num", e,
                        "season", s, "title", "Episódio " + e, "container_extension", "mp4"));
            }
            episodes.add(String.valueOf(s), list);
        }
        return obj("info", info, "episodes", episodes);
    }

    private JsonArray epg(JsonObject channel) {
        JsonArray out = new JsonArray();
        String schedule = channel == null ? "" : str(data.getAsJsonObject("schedules"), str(channel, "epg"));
        if (schedule.isEmpty()) {
            return out;
        }
        String[] items = schedule.split("\\|");
        int n = items.length;
        LocalDate today = LocalDate.now(ZONE);
        // The channel's daily list repeats around today instead of real listings: with "06:00
        // News|12:00 Film", i = -1 gives Film from yesterday 12:00 to today 06:00, i = 0 gives
        // News from 06:00 to 12:00, i = 1 gives Film from 12:00 to tomorrow 06:00; entries ending
        // by today's midnight are skipped.
        for (int i = -1; i < n; i++) {
            ZonedDateTime start = at(i < 0 ? today.minusDays(1) : today, items[(i + n) % n]);
            ZonedDateTime end = at(i + 1 < n ? today : today.plusDays(1), items[(i + 1) % n]);
            if (!end.isAfter(today.atStartOfDay(ZONE))) {
                continue;
            }
            out.add(obj("title", items[(i + n) % n].substring(6), "start", start.format(STAMP), "end", end.format(STAMP),
                    "start_timestamp", String.valueOf(start.toEpochSecond()),
                    "stop_timestamp", String.valueOf(end.toEpochSecond()), "channel_id", channel.get("stream_id")));
        }
        return out;
    }

    private static ZonedDateTime at(LocalDate day, String item) {
        return day.atTime(LocalTime.parse(item.substring(0, 5))).atZone(ZONE);
    }

    private Reply stream(String kind, String user, String pass, String file) {
        JsonObject account = account(user, pass);
        int dot = file.indexOf('.');
        int id = number(dot < 0 ? file : file.substring(0, dot));
        JsonObject item = kind.equals("live") ? find("channels", "stream_id", id)
                : kind.equals("movie") ? find("movies", "stream_id", id) : find("series", "series_id", id / 100);
        if (item != null && kind.equals("series")) {
            JsonArray seasons = item.getAsJsonArray("seasons");
            int season = id % 100 / 10;
            item = season < 1 || season > seasons.size() || id % 10 < 1 || id % 10 > seasons.get(season - 1).getAsInt()
                    ? null : item;
        }
        if (account == null || expired(account) || item == null || !item.get("online").getAsBoolean()) {
            return error(404, "Stream indisponível");
        }
        // Instead of continuous video the body is 22 MPEG-TS sized packets, 188 * 22 = 4136 bytes,
        // each opening with the 0x47 sync byte.
        return new Reply(200, "video/mp2t", bytes(id));
    }

    private static byte[] bytes(int seed) {
        byte[] b = new byte[188 * 22];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i % 188 == 0 ? 0x47 : seed + i);
        }
        return b;
    }

    private static byte[] poster(String name) throws IOException {
        BufferedImage img = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        float hue = (name.hashCode() & 0xFFFF) / 65536f;
        for (int y = 0; y < 180; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, Color.HSBtoRGB(hue, 0.6f, 0.9f - y / 300f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private JsonArray fixtures(String source, ZoneId zone) {
        JsonArray out = new JsonArray();
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        for (JsonElement e : data.getAsJsonArray("fixtures")) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("sources") && !f.getAsJsonArray("sources").toString().contains("\"" + source + "\"")) {
                continue;
            }
            // Kick-off is set minutes from now, not read from a calendar: kickoff -50 gives min
            // 50, so phase 4 (HT) and elapsed 45; -70 gives min 70, phase 6 (2H), elapsed 55;
            // goals count only the minutes up to elapsed.
            ZonedDateTime kick = now.withSecond(0).withNano(0).plusMinutes(f.get("kickoff").getAsLong());
            long min = Math.floorDiv(now.toEpochSecond() - kick.toEpochSecond(), 60);
            // Only five API-Football status codes occur here; the real service also reports extra
            // time, penalties, postponement and others.
            int phase = min < 0 ? 0 : min < 45 ? 2 : min < 60 ? 4 : min < 105 ? 6 : 8;
            long elapsed = min < 45 ? min : min < 60 ? 45 : min < 105 ? min - 15 : 90;
            JsonObject teams = new JsonObject();
            JsonObject goals = new JsonObject();
            for (String side : new String[] {"home", "away"}) {
                // Logos are always empty here, where API-Football gives image URLs.
                teams.add(side, obj("name", f.get(side), "logo", ""));
                int scored = 0;
                for (JsonElement m : f.getAsJsonArray(side.equals("home") ? "gh" : "ga")) {
                    scored += m.getAsLong() <= elapsed ? 1 : 0;
                }
                goals.add(side, GSON.toJsonTree(min < 0 ? null : scored));
            }
            JsonArray lg = f.getAsJsonArray("league");
            out.add(obj("fixture", obj("id", f.get("id"),
                    "date", kick.withZoneSameInstant(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    "timestamp", kick.toEpochSecond(), "timezone", zone.getId(),
                    "status", obj("long", STATUS[phase + 1], "short", STATUS[phase], "elapsed", min < 0 ? null : elapsed)),
                    "league", obj("id", lg.get(0), "name", lg.get(1), "logo", ""), "teams", teams, "goals", goals));
        }
        return out;
    }

    private static JsonObject response(JsonArray list) {
        return obj("results", list.size(), "response", list);
    }

    private boolean validKey(String provider, String given, boolean base64) {
        for (JsonElement r : data.getAsJsonObject("resellers").asMap().values()) {
            String k = str(r, "football_api_key");
            if (provider.equals(str(r, "football_provider")) && !k.isEmpty()
                    && (base64 ? Base64.getEncoder().encodeToString(k.getBytes(StandardCharsets.UTF_8)) : k).equals(given)) {
                return true;
            }
        }
        return false;
    }

    private Object cfc(String token) {
        if (!validKey("cfc", token, true)) {
            return error(401, "Token inválido");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : fixtures("cfc", ZONE)) {
            JsonObject f = e.getAsJsonObject();
            JsonObject teams = f.getAsJsonObject("teams");
            JsonObject fixture = f.getAsJsonObject("fixture");
            out.add(obj("mandante", teams.getAsJsonObject("home").get("name"),
                    "visitante", teams.getAsJsonObject("away").get("name"),
                    "horario", str(fixture, "date").substring(11, 16), "campeonato", f.getAsJsonObject("league").get("name"),
                    "status", fixture.getAsJsonObject("status").get("short"),
                    "gols_mandante", f.getAsJsonObject("goals").get("home"),
                    "gols_visitante", f.getAsJsonObject("goals").get("away")));
        }
        return out;
    }

    private Object apiFootball(Map<String, String> q, String key) {
        if (!validKey("api-football", key, false)) {
            return json(401, obj("errors", obj("token", "Error/Missing application key."), "response", new JsonArray()));
        }
        ZoneId zone;
        try {
            zone = ZoneId.of(q.getOrDefault("timezone", ZONE.getId()));
        } catch (RuntimeException e) {
            zone = ZONE;
        }
        String date = q.getOrDefault("date", "");
        JsonArray list = fixtures("api-football", zone);
        for (JsonElement f : list) {
            JsonObject fixture = f.getAsJsonObject().getAsJsonObject("fixture");
            // A date only rewrites each fixture's day here; API-Football returns the fixtures
            // played on that date.
            if (date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                fixture.addProperty("date", date + str(fixture, "date").substring(10));
            }
        }
        // The real reply also carries parameters and paging fields, absent here.
        JsonObject o = response(list);
        o.addProperty("get", "fixtures");
        o.add("errors", new JsonArray());
        return o;
    }

    private JsonObject find(String name, String idKey, int id) {
        for (JsonElement e : data.getAsJsonArray(name)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String key(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private static String str(JsonElement o, String name) {
        JsonElement v = o.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private Reply json(int code, JsonElement body) {
        String self = baseUrl().substring(0, baseUrl().length() - 1);
        return new Reply(code, "application/json; charset=utf-8",
                GSON.toJson(body).replace("{self}", self).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int code, String message) {
        return json(code, obj("error", message));
    }
}
