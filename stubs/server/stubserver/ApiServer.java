/*
 * REPLACEMENT of the app's forecast API server (http://<srvAddr>/api-webapp/matine/v1/...), written
 * for this project from the app's own calls (api/ApiToJson, the json/ classes, api/JsonToBean). It is
 * not the real service. Its items are in one data file, stubs/server/api-data.json; every reply is
 * built from the request (codes pick items, a list answers by its version) with times computed from
 * now. It keeps in memory what devices send (push settings, last location, feedback words), and
 * serves the PNG placeholders of stubs/server/img and the latest app file.
 * In-process: ApiServer.start(0) (a free port); standalone: main(port). The app reaches it through
 * its srv_pref SharedPreferences, key srvAddr = "127.0.0.1:<port>".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    private static final String API = "/api-webapp/matine/v1/";
    private static final double TIDE_PERIOD_H = 12.42; // principal lunar semidiurnal tide (M2)
    private static final double TIDE_PERIOD_DIURNAL_H = 23.93; // lunisolar diurnal tide (K1)
    private static final long HOUR = 3600000L;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final File dir;
    private final JsonObject data;
    private volatile JsonObject app;
    private volatile File appFile;
    private volatile boolean log;

    private final Map<String, Map<String, String>> pushSettings = new ConcurrentHashMap<>();
    private final Map<String, double[]> locations = new ConcurrentHashMap<>();
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private ApiServer(int port) throws IOException {
        dir = findDir();
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "api-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        app = data.getAsJsonObject("app");
        appFile = new File(dir, app.get("file").getAsString());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.log = true;
        System.out.println("Replacement API server on 127.0.0.1:" + s.getPort() + " (data "
                + new File(s.dir, "api-data.json").getAbsolutePath() + "); set srv_pref srvAddr = 127.0.0.1:" + s.getPort());
        new CountDownLatch(1).await();
    }

    // ---- what the server keeps, for tests to read ----

    /** Push settings kept for the device (type -> status, in the order they came), or null. */
    public Map<String, String> getPushSettings(String deviceId) {
        Map<String, String> m = pushSettings.get(deviceId);
        return m == null ? null : new LinkedHashMap<>(m);
    }

    /** Last location registered by the device, {eastLongitude, northernLatitude}, or null. */
    public double[] getLocation(String deviceId) {
        double[] l = locations.get(deviceId);
        return l == null ? null : l.clone();
    }

    /** Feedback words received, oldest first. */
    public List<String> getFeedbackWords() {
        synchronized (feedback) {
            return new ArrayList<>(feedback);
        }
    }

    /** Requests received, as "METHOD /path?query", oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Makes the server answer this url for the latest app, as given (a path of its own is made a url). */
    public void setLatestAppUrl(String url) {
        JsonObject a = app.deepCopy();
        a.addProperty("url", url);
        app = a;
    }

    /** Makes the server answer this latest app version and serve this file at its url. */
    public void setLatestApp(String versionCode, String versionName, File archive) {
        JsonObject a = app.deepCopy();
        a.addProperty("app_version_code", versionCode);
        a.addProperty("app_version_name", versionName);
        app = a;
        appFile = archive;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            requests.add(ex.getRequestMethod() + " " + uri);
            if (log) System.out.println(ex.getRequestMethod() + " " + uri);
            if (path.startsWith(API)) {
                JsonObject reply = answer(path.substring(API.length()), params(ex));
                if (reply == null) {
                    send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                } else {
                    String host = ex.getRequestHeaders().getFirst("Host");
                    String json = GSON.toJson(resolve(reply, host != null ? host : "127.0.0.1:" + getPort(),
                            System.currentTimeMillis()));
                    send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/img/") && path.endsWith(".png") && !path.contains("..")) {
                sendFile(ex, new File(dir, path.substring(1)), "image/png");
            } else if (path.equals(app.get("url").getAsString())) {
                sendFile(ex, appFile, "application/vnd.android.package-archive");
            } else {
                send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void sendFile(HttpExchange ex, File f, String type) throws IOException {
        if (f == null || !f.isFile()) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** Query parameters plus, for a POST, the url-encoded form in the charset its Content-Type names. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), "UTF-8", p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String charset = "UTF-8";
            if (type != null && type.toLowerCase().contains("charset=")) {
                charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            }
            decode(new String(body.toByteArray(), StandardCharsets.ISO_8859_1), charset, p);
        }
        return p;
    }

    private static void decode(String s, String charset, Map<String, String> out) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
        }
    }

    // ---- replies ----

    private JsonObject answer(String name, Map<String, String> p) {
        switch (name) {
            case "citytravel/city_list": return list("city", "cities", p);
            case "citytravel/beach_list": return list("beach", "beaches", p);
            case "citytravel/resort_list": return list("resort", "resorts", p);
            case "route/routes_list": return list("route", "routes", p);
            case "matineenv/tide_station_list": return list("tidal", "tideStations", p);
            case "matineenv/sea_area_list": return list("seaArea", "seaAreas", p, "gpsStr");
            case "fishing/fishsite_list": return list("fishSite", "fishSites", p, "gpsStr", "sn");
            case "fishing/fishport_list": return list("fishPort", "fishPorts", p);
            case "metewarn/port_list": return list("typhoonPort", "forecastPosts", p);
            case "citytravel/city_info": return info("city", p);
            case "citytravel/beach_info": return info("beach", p);
            case "citytravel/resort_info": return info("resort", p);
            case "citytravel/city_fc_info": return cityFc(p);
            case "citytravel/beach_fc_info":
                return fc("beach", "codes", p, "beaches", "beachCode", "beachName", "postTime", "fcData");
            case "citytravel/resort_fc_info": return resortFc(p);
            case "route/route_fc_info":
                return fc("route", "codes", p, "routes", "routeCode", "routeName", "postTime", "image", "fcData");
            case "fishing/site_warn_info":
                return fc("fishSite", "codes", p, "fishSites", "siteCode", "siteName", "postTime", "waveFcData", "windFcData");
            case "matineenv/tidal_fc_info": return tidalFc(p);
            case "matineenv/temp_fc_info": return tempFc(p);
            case "matineenv/near_sea_fc_info": return nearSeaFc();
            case "matineenv/ocean_fc_info": return byType("ocean", "fcData", p);
            case "matinedis/warn_info": return byType("warn", "warnData", p);
            case "matineenv/wave_fc_info": return ok("waveData", data.get("wave"));
            case "metewarn/windfarm_info": return ok("windFarm", data.get("windFarm"));
            case "metewarn/typhoons_info": return typhoons(p);
            case "system/get_latest_app_version": return latestVersion(p);
            case "system/check_client_app": return checkClientApp(p);
            case "register/register": return register(p);
            case "publish/set_push": return setPush(p);
            case "publish/push_setting_info": return pushSettingInfo(p);
            case "user/feedback": return feedback(p);
            default: return null;
        }
    }

    private static JsonObject ok(String key, JsonElement value) {
        JsonObject r = new JsonObject();
        r.addProperty("result", 0);
        if (key != null) r.add(key, value);
        return r;
    }

    private static JsonObject fail(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("result", 1);
        r.addProperty("error", error);
        return r;
    }

    private List<JsonObject> items(String kind) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject(kind).getAsJsonArray("items")) l.add(e.getAsJsonObject());
        return l;
    }

    /** The items whose key is one of the comma-separated codes, in the order asked. */
    private List<JsonObject> pick(String kind, String key, String codes) {
        List<JsonObject> l = new ArrayList<>();
        for (String code : (codes == null ? "" : codes).split(",")) {
            for (JsonObject item : items(kind)) {
                if (!code.trim().isEmpty() && item.get(key).getAsString().equals(code.trim())) l.add(item);
            }
        }
        return l;
    }

    /** A list: {result, version, key: [{code, name, extra...}]}, empty when the client holds the version. */
    private JsonObject list(String kind, String key, Map<String, String> p, String... extra) {
        String version = data.getAsJsonObject(kind).get("version").getAsString();
        JsonArray out = new JsonArray();
        if (!version.equals(p.get("version"))) {
            for (JsonObject item : items(kind)) {
                JsonObject o = new JsonObject();
                o.add("code", item.get("code"));
                o.add("name", item.get("name"));
                for (String f : extra) o.add(f, item.get(f));
                out.add(o);
            }
        }
        JsonObject r = ok("version", new JsonPrimitive(version));
        r.add(key, out);
        return r;
    }

    /** An introduction: {result, <kind>: {code, name, introduce, images}}. */
    private JsonObject info(String kind, Map<String, String> p) {
        List<JsonObject> found = pick(kind, "code", p.get("code"));
        if (found.isEmpty()) return fail("no " + kind + " " + p.get("code"));
        JsonObject item = found.get(0);
        JsonObject o = new JsonObject();
        for (String f : new String[]{"code", "name", "introduce", "images"}) o.add(f, item.get(f));
        return ok(kind, o);
    }

    /** Forecasts of the asked items: code and name under their reply names, then the given fields. */
    private JsonObject fc(String kind, String param, Map<String, String> p, String key, String codeName,
                          String nameName, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonObject item : pick(kind, "code", p.get(param))) {
            JsonObject o = new JsonObject();
            o.add(codeName, item.get("code"));
            o.add(nameName, item.get("name"));
            for (String f : fields) o.add(f, item.get(f));
            out.add(o);
        }
        return ok(key, out);
    }

    private JsonObject resortFc(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject item : pick("resort", "code", p.get("codes"))) {
            JsonObject o = new JsonObject();
            o.add("resortCode", item.get("code"));
            o.add("resortName", item.get("name"));
            o.add("postTime", item.get("postTime"));
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject("fc").entrySet()) o.add(e.getKey(), e.getValue());
            out.add(o);
        }
        return ok("forecastData", out);
    }

    /** City forecasts; each horizon carries that day's computed highs and lows (none: value 9999 at the day's last minute). */
    private JsonObject cityFc(Map<String, String> p) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject city : pick("city", "code", p.get("codes"))) {
            JsonObject tide = city.getAsJsonObject("tide");
            long post = at(city.get("postTime").getAsString(), now);
            JsonArray hl = new JsonArray();
            for (JsonElement e : city.getAsJsonArray("hlTide")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                long day = midnight(post, o.get("hour").getAsInt() / 24);
                long next = midnight(post, o.get("hour").getAsInt() / 24 + 1);
                String[][] names = {{"hihgTime1", "highValue1", "highTime2", "highValue2"},
                        {"lowTime1", "lowValue1", "lowTime2", "lowValue2"}};
                for (int k = 0; k < 2; k++) {
                    List<long[]> ex = extremes(tide, day, next, k == 0);
                    for (int i = 0; i < 2; i++) {
                        o.addProperty(names[k][2 * i], String.valueOf(i < ex.size() ? ex.get(i)[0] : next - 60000));
                        o.addProperty(names[k][2 * i + 1], i < ex.size() ? ex.get(i)[1] : 9999);
                    }
                }
                hl.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("cityCode", city.get("code"));
            o.add("postTime", city.get("postTime"));
            o.add("hlTide", hl);
            out.add(o);
        }
        return ok("forecastData", out);
    }

    /** Tide stations' forecasts: three days from today, hourly levels and each day's highs and lows. */
    private JsonObject tidalFc(Map<String, String> p) {
        long now = System.currentTimeMillis();
        JsonArray out = new JsonArray();
        for (JsonObject st : pick("tidal", "code", p.get("cities"))) {
            JsonObject tide = st.getAsJsonObject("tide");
            JsonArray days = new JsonArray();
            for (int d = 0; d < 3; d++) {
                long day = midnight(now, d);
                JsonObject o = new JsonObject();
                o.addProperty("tideTime", String.valueOf(day));
                for (int h = 0; h < 24; h++) o.addProperty("hour" + h, level(tide, day + h * HOUR));
                String[][] names = {{"hihgTime1", "highValue1", "hihgTime2", "highValue2"},
                        {"lowTime1", "lowValue1", "lowTime2", "lowValue2"}};
                for (int k = 0; k < 2; k++) {
                    List<long[]> ex = extremes(tide, day, midnight(now, d + 1), k == 0);
                    for (int i = 0; i < 2 && i < ex.size(); i++) {
                        o.addProperty(names[k][2 * i], String.valueOf(ex.get(i)[0]));
                        o.addProperty(names[k][2 * i + 1], String.valueOf(ex.get(i)[1]));
                    }
                }
                days.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("cityCode", st.get("code"));
            o.add("cityName", st.get("name"));
            o.add("datas", days);
            out.add(o);
        }
        return ok("forecastData", out);
    }

    private JsonObject tempFc(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject item : pick("temp", "scope", p.get("scope"))) out.add(item);
        return ok("fcData", out);
    }

    /** Every sea area's forecast, one flat entry per area and horizon. */
    private JsonObject nearSeaFc() {
        JsonArray out = new JsonArray();
        for (JsonObject area : items("seaArea")) {
            for (JsonElement e : area.getAsJsonArray("fc")) {
                JsonObject o = new JsonObject();
                o.add("postTime", area.get("postTime"));
                o.add("code", area.get("code"));
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) o.add(f.getKey(), f.getValue());
                out.add(o);
            }
        }
        return ok("forecastData", out);
    }

    /** A bulletin or warning kept per type number. */
    private JsonObject byType(String kind, String key, Map<String, String> p) {
        JsonElement e = data.getAsJsonObject(kind).get(String.valueOf(p.get("type")));
        return e == null ? fail("no " + kind + " of type " + p.get("type")) : ok(key, e);
    }

    /** Typhoons with the forecasts of the asked ports (codes "P1,P2,") and their history track. */
    private JsonObject typhoons(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject t : items("typhoon")) {
            JsonArray ports = new JsonArray();
            for (JsonObject port : pick("typhoonPort", "code", p.get("codes"))) {
                JsonElement fc = t.getAsJsonObject("forecasts").get(port.get("code").getAsString());
                if (fc == null) continue;
                JsonObject o = new JsonObject();
                o.add("portCode", port.get("code"));
                o.add("portName", port.get("name"));
                o.add("fcData", fc);
                ports.add(o);
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"name", "typhoonId", "postTime"}) o.add(f, t.get(f));
            o.add("portInfo", ports);
            o.add("historyData", t.get("historyData"));
            out.add(o);
        }
        return ok("typhoonInfo", out);
    }

    private JsonObject latestVersion(Map<String, String> p) {
        JsonObject a = app;
        if (!a.get("platForm").getAsString().equals(p.get("platform"))
                || !a.get("versionType").getAsString().equals(p.get("versionType"))) {
            return fail("no app for platform " + p.get("platform") + " versionType " + p.get("versionType"));
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"app_version_code", "app_version_name", "platForm", "url"}) o.add(f, a.get(f));
        return ok("latestAppVersion", o);
    }

    /** The latest app's details when it is newer than the client's version_code, else none. */
    private JsonObject checkClientApp(Map<String, String> p) {
        JsonObject a = app;
        if (!a.get("pkgName").getAsString().equals(p.get("pkg_name"))) return fail("no app " + p.get("pkg_name"));
        int client;
        try {
            client = Integer.parseInt(p.get("version_code"));
        } catch (NumberFormatException e) {
            return fail("version_code " + p.get("version_code"));
        }
        if (client >= a.get("app_version_code").getAsInt()) return ok(null, null);
        JsonObject o = new JsonObject();
        o.add("url", a.get("url"));
        o.add("appVersionCode", a.get("app_version_code"));
        o.add("appVersionName", a.get("app_version_name"));
        o.add("platform", a.get("platForm"));
        o.addProperty("appSize", String.valueOf(appFile != null && appFile.isFile() ? appFile.length() : 0));
        for (String f : new String[]{"appAuthor", "appIcon", "appName", "pkgName", "updateInfo", "updateTime",
                "forceUpdate", "minSdk"}) {
            o.add(f, a.get(f));
        }
        return ok("clientAppInfos", o);
    }

    /** Keeps the device's last location. This reply's result is text ("0" / "1"). */
    private JsonObject register(Map<String, String> p) {
        JsonObject r = new JsonObject();
        String device = p.get("deviceId");
        double[] at = null;
        try {
            at = new double[]{Double.parseDouble(p.get("eastLongitude")), Double.parseDouble(p.get("northernLatitude"))};
        } catch (RuntimeException e) {
            // missing or not a number: refused below
        }
        if (device == null || device.isEmpty() || at == null) {
            r.addProperty("result", "1");
            r.addProperty("error", "deviceId, eastLongitude and northernLatitude are needed");
        } else {
            locations.put(device, at);
            r.addProperty("result", "0");
            r.addProperty("error", "");
        }
        return r;
    }

    /** Keeps types[i] -> statuses[i] for the device, over what it kept before. */
    private JsonObject setPush(Map<String, String> p) {
        String device = p.get("deviceId");
        String[] types = p.containsKey("types") ? p.get("types").split(",") : new String[0];
        String[] statuses = p.containsKey("statuses") ? p.get("statuses").split(",") : new String[0];
        if (device == null || device.isEmpty() || types.length == 0 || types.length != statuses.length) {
            return fail("deviceId, types and statuses of equal length are needed");
        }
        Map<String, String> kept = pushSettings.computeIfAbsent(device, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
        for (int i = 0; i < types.length; i++) kept.put(types[i].trim(), statuses[i].trim());
        return ok(null, null);
    }

    /** {pushSettings: [{type, status}]} the device kept; one that kept nothing has switches 0 to 3 on. */
    private JsonObject pushSettingInfo(Map<String, String> p) {
        Map<String, String> kept = getPushSettings(p.get("deviceId"));
        if (kept == null) {
            kept = new LinkedHashMap<>();
            for (String type : Arrays.asList("0", "1", "2", "3")) kept.put(type, "1");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : kept.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("type", e.getKey());
            o.addProperty("status", e.getValue());
            out.add(o);
        }
        return ok("pushSettings", out);
    }

    private JsonObject feedback(Map<String, String> p) {
        String words = p.get("words");
        if (words == null || words.trim().isEmpty()) return fail("no words");
        feedback.add(words);
        return ok(null, null);
    }

    // ---- times and tides ----

    /** Text "@h<hours>" is now plus those hours; any other text is already epoch milliseconds. */
    private static long at(String time, long now) {
        return time.startsWith("@h") ? now + Math.round(Double.parseDouble(time.substring(2)) * HOUR) : Long.parseLong(time);
    }

    /** Local midnight of the day of t, plus days. */
    private static long midnight(long t, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    /** Water level (cm) at t of a tide {mean, amp, amp1, phase}: a semidiurnal plus a diurnal wave. */
    private static double levelAt(JsonObject tide, long t) {
        double h = (double) t / HOUR - tide.get("phase").getAsDouble();
        return tide.get("mean").getAsDouble()
                + tide.get("amp").getAsDouble() * Math.cos(2 * Math.PI * h / TIDE_PERIOD_H)
                + tide.get("amp1").getAsDouble() * Math.cos(2 * Math.PI * h / TIDE_PERIOD_DIURNAL_H);
    }

    private static long level(JsonObject tide, long t) {
        return Math.round(levelAt(tide, t));
    }

    /** The high (or low) waters in [from, to), found on a 6-minute grid: {time ms, level cm}. */
    private static List<long[]> extremes(JsonObject tide, long from, long to, boolean high) {
        long step = 6 * 60000L;
        List<long[]> l = new ArrayList<>();
        for (long t = from; t < to; t += step) {
            double a = levelAt(tide, t - step), b = levelAt(tide, t), c = levelAt(tide, t + step);
            if (high ? (b > a && b >= c) : (b < a && b <= c)) l.add(new long[]{t, Math.round(b)});
        }
        return l;
    }

    /** A copy of the reply with "@h" times as epoch-millisecond text and /img/, /files/ paths (each of a ";" or "," list) as urls. */
    private static JsonElement resolve(JsonElement e, String host, long now) {
        if (e == null || e.isJsonNull()) return e;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), resolve(m.getValue(), host, now));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x, host, now));
            return a;
        }
        if (e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("@h")) return new JsonPrimitive(String.valueOf(at(s, now)));
            if (s.startsWith("/img/") || s.startsWith("/files/")) return new JsonPrimitive("http://" + host + s.replaceAll("([;,])/", "$1http://" + host + "/"));
        }
        return e;
    }

    /** stubs/server of the project: from the working directory, or above this class's location. */
    private static File findDir() throws IOException {
        List<File> tries = new ArrayList<>(Arrays.asList(new File("stubs/server"), new File(".")));
        try {
            File f = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) tries.add(new File(f, "stubs/server"));
        } catch (Exception ignored) {
            // no code source: the working directory only
        }
        for (File d : tries) {
            if (new File(d, "api-data.json").isFile()) return d.getCanonicalFile();
        }
        throw new IOException("api-data.json not found from " + new File(".").getAbsolutePath());
    }
}
