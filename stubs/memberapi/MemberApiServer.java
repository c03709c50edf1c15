/*
 * Stand-in for the app's member backend (the service behind net.ApiService: SMS-code login,
 * member info, daily sign-in, gold and wallet, tool icons, page addresses, ad switch), which can't
 * be had. A small working server on 127.0.0.1 that keeps its state in memory; the tool icons, page
 * addresses and task names come from stubs/memberapi/appdata.json (read relative to the working
 * directory, the project root). The SMS code is printed to stdout instead of being sent.
 * The tool icons' pictures are served from stubs/memberapi/img/ (calculator.png a blue square,
 * weather.png an orange circle, converter.png a green diamond, almanac.png a red triangle), and
 * their img_src paths in appdata.json are answered as addresses on this server.
 * Every answer is JSON {"status", "msg", ...}; member endpoints answer status 999 to a missing or
 * unknown token (header "token").
 */
package memberapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public class MemberApiServer {
    public static final String DATA_FILE = "stubs/memberapi/appdata.json";
    public static final String IMG_DIR = "stubs/memberapi/img";
    /** Gold for one daily sign-in. */
    public static final long SIGN_GOLD = 100;
    /** Exchange rate: this much gold is one yuan. */
    public static final double GOLD_PER_YUAN = 1000;

    private static final List<String> MEMBER_PATHS = Arrays.asList("api/mem/getinfo", "api/ac/asday",
            "api/index/collect", "api/assets/mine", "api/assets/hisdetails", "api/assets/hisout", "api/mem/activeLogout");

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer server;
    private final JsonObject appData;
    private final Map<String, Member> members = new HashMap<>();   // by phone
    private final Map<String, String> tokens = new HashMap<>();    // token -> phone
    private final Map<String, String[]> codes = new HashMap<>();   // phone -> {verification key, code}
    private final Map<String, Integer> visits = new HashMap<>();   // icon id -> visits
    private int nextId = 10001;
    private int nextLid = 1;
    private int adSwitch;

    private static class Gold {
        int lid;
        long time;
        String what;
        long gold;
    }

    private static class Member {
        String id;
        String phone;
        long addTime;
        long gold;
        int signDays;
        LocalDate lastSign;
        final List<Gold> records = new ArrayList<>();
        final JsonArray withdrawals = new JsonArray();
    }

    /** port 0 = any free port. */
    public MemberApiServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(DATA_FILE), UTF_8)) {
            appData = gson.fromJson(r, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The ad switch api/ad/info answers (1 = ads on). */
    public synchronized void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
    }

    /** The SMS inbox: the last code sent to phone, or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[1];
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Path img = Paths.get(IMG_DIR, Paths.get(path).getFileName().toString());
        if (path.startsWith("img/") && Files.isRegularFile(img)) {
            byte[] png = Files.readAllBytes(img);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
            return;
        }
        String token = ex.getRequestHeaders().getFirst("token");
        Member m = token == null || !tokens.containsKey(token) ? null : members.get(tokens.get(token));
        JsonObject out = MEMBER_PATHS.contains(path) && m == null ? reply(999, "请先登录") : answer(path, p, m);
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = gson.toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String path, Map<String, String> p, Member m) {
        JsonObject out = reply(200, "ok");
        JsonObject data = new JsonObject();
        switch (path) {
            case "api/mem/sendcode": {
                String phone = p.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return reply(400, "手机号错误");
                }
                String key = UUID.randomUUID().toString().replace("-", "");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, new String[]{key, code});
                System.out.println("[memberapi] SMS to " + phone + ": " + code);
                data.addProperty("verification_key", key);
                out.add("data", data);
                return out;
            }
            case "api/mem/yzmphone": {
                String phone = p.get("phone");
                String[] c = codes.get(phone);
                if (c == null || !c[0].equals(p.get("verification_key")) || !c[1].equals(p.get("code"))) {
                    return reply(400, "验证码错误");
                }
                codes.remove(phone);
                Member nm = members.get(phone);
                if (nm == null) {
                    nm = new Member();
                    nm.id = String.valueOf(nextId++);
                    nm.phone = phone;
                    nm.addTime = Instant.now().getEpochSecond();
                    members.put(phone, nm);
                }
                String t = UUID.randomUUID().toString().replace("-", "");
                tokens.put(t, phone);
                out = reply(200, "登录成功");
                out.addProperty("token", t);
                return out;
            }
            case "api/mem/getinfo":
                data.addProperty("id", m.id);
                data.addProperty("phone", m.phone);
                data.addProperty("add_time", String.valueOf(m.addTime));
                data.addProperty("headimgurl", "");
                out.add("data", data);
                return out;
            case "api/ac/asday": {
                LocalDate today = LocalDate.now();
                boolean sign = !today.equals(m.lastSign);
                if (sign) {
                    m.lastSign = today;
                    m.signDays++;
                    addGold(m, "每日签到", SIGN_GOLD);
                }
                out = reply(200, sign ? "签到成功" : "今日已签到");
                out.addProperty("days", m.signDays);
                out.addProperty("isSign", sign ? 1 : 0);
                return out;
            }
            case "api/index/collect": {
                String type = p.get("type");
                long gold;
                try {
                    gold = Long.parseLong(p.get("gold"));
                } catch (NumberFormatException e) {
                    gold = 0;
                }
                if (type == null || gold <= 0) {
                    return reply(400, "参数错误");
                }
                JsonElement name = appData.getAsJsonObject("tasks").get(type);
                addGold(m, name == null ? type : name.getAsString(), gold);
                return reply(200, "领取成功");
            }
            case "api/assets/mine": {
                long total = 0;
                long today = 0;
                for (Gold g : m.records) {
                    total += g.gold;
                    if (day(g.time).equals(LocalDate.now())) {
                        today += g.gold;
                    }
                }
                data.addProperty("total", total);
                data.addProperty("balance", m.gold);
                data.addProperty("tgold", today);
                data.addProperty("cashBalance", m.gold / GOLD_PER_YUAN);
                out.add("data", data);
                return out;
            }
            case "api/assets/hisdetails": {
                JsonArray rows = new JsonArray();
                for (int i = m.records.size() - 1; i >= 0; i--) {
                    Gold g = m.records.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("convert_time", String.valueOf(g.time));
                    row.addProperty("fname", g.what);
                    row.addProperty("gname", String.valueOf(g.gold));
                    row.addProperty("lid", g.lid);
                    rows.add(row);
                }
                out.add("data", rows);
                return out;
            }
            case "api/assets/hisout":
                out.add("data", m.withdrawals);
                return out;
            case "api/used/censusuv": {
                String lid = p.get("lid");
                if (lid == null || lid.isEmpty()) {
                    return reply(400, "参数错误");
                }
                visits.merge(lid, 1, Integer::sum);
                return out;
            }
            case "api/used/useicon": {
                JsonArray icons = withUv(appData.getAsJsonArray("icons"));
                for (JsonElement e : icons) {
                    JsonObject icon = e.getAsJsonObject();
                    icon.addProperty("img_src", getBaseUrl() + "/" + icon.get("img_src").getAsString());
                }
                out.add("data", icons);
                return out;
            }
            case "api/index/appurl":
                out.add("data", withUv(appData.getAsJsonArray("pages")));
                return out;
            case "api/ad/info":
                data.addProperty("status", adSwitch);
                out.add("data", data);
                return out;
            case "api/mem/activeLogout":
                members.remove(m.phone);
                tokens.values().removeIf(m.phone::equals);
                return reply(200, "注销成功");
            default:
                return null;
        }
    }

    private void addGold(Member m, String what, long gold) {
        Gold g = new Gold();
        g.lid = nextLid++;
        g.time = Instant.now().getEpochSecond();
        g.what = what;
        g.gold = gold;
        m.records.add(g);
        m.gold += gold;
    }

    /** Copies rows of the data file, each with its visit count as uv. */
    private JsonArray withUv(JsonArray rows) {
        JsonArray copy = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("uv", String.valueOf(visits.getOrDefault(row.get("id").getAsString(), 0)));
            copy.add(row);
        }
        return copy;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }
}
