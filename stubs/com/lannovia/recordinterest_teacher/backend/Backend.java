package com.lannovia.recordinterest_teacher.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Stand-in for the app's server: every answer is computed from the in-memory state (loaded from a
 * JSON file of named collections) and the request. Envelope {status, msg, data}: status 1 success,
 * -1 unknown token, 0 refusal with the reason in msg.
 */
public class Backend {

    static final String DEFAULT_DATA = "stubs/com/lannovia/recordinterest_teacher/backend/example-data.json";

    interface Handler {
        Object handle(Req r);
    }

    static class Refuse extends RuntimeException {
        final int status;

        Refuse(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static class Upload {
        String field;
        String name;
        byte[] bytes;
    }

    class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        String host;
        String msg = "操作成功";

        Req(String path) {
            this.path = path;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String need(String k) {
            String v = s(k);
            if (v.isEmpty()) {
                throw new Refuse(0, "缺少参数 " + k);
            }
            return v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String base() {
            return "http://" + host + "/";
        }

        JsonObject me() {
            String token = !s("utoken").isEmpty() ? s("utoken") : s("token");
            String uid = tokens.get(token);
            JsonObject u = uid == null ? null : find("users", "uid", uid);
            if (u == null) {
                throw new Refuse(-1, "登录已失效，请重新登录");
            }
            return u;
        }

        String uid() {
            return str(me(), "uid");
        }
    }

    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsSent = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Backend(int port, JsonObject db) throws IOException {
        this.db = db;
        for (JsonObject u : all("users")) {
            if (!str(u, "utoken").isEmpty()) {
                tokens.put(str(u, "utoken"), str(u, "uid"));
            }
        }
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend backend = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("backend on http://127.0.0.1:" + backend.getPort() + "/ (SMS codes are printed here)");
    }

    /** Starts on the port (0 = a free one) with the data file, or a class path resource of that name. */
    public static Backend start(int port, String data) throws IOException {
        File file = new File(data == null ? DEFAULT_DATA : data);
        InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : Backend.class.getResourceAsStream(data);
        if (in == null) {
            throw new IOException("no data file " + data);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Backend(port, new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code made for the phone and type (also printed on stdout). */
    public synchronized String smsCode(String phone, String type) {
        return smsCodes.get(phone + "|" + type);
    }

    /** A test's own top-up of a user's coin balance (the app's recharge ends unpaid here). */
    public synchronized void addCoins(String phone, double coins) {
        JsonObject u = find("users", "uphone", phone);
        u.addProperty("lucoin", money(num(str(u, "lucoin")) + coins));
    }

    /** A test's own addition to a teacher's income balance (umoney, what can be withdrawn). */
    public synchronized void addIncome(String phone, double money) {
        JsonObject u = find("users", "uphone", phone);
        u.addProperty("umoney", money(num(str(u, "umoney")) + money));
    }

    /** A test's own confirmation of a WeChat/Alipay payment for an order. */
    public synchronized void confirmPaid(String orderId) {
        complete(find("orders", "id", orderId));
    }

    /** A copy of a collection's current state, for a test to look at. */
    public synchronized JsonArray collection(String name) {
        return coll(name).deepCopy();
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            if ("PUT".equals(method)) {
                synchronized (this) {
                    files.put(path, body);
                }
                ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(random.nextLong()));
                ex.getResponseHeaders().add("x-oss-hash-crc64ecma", crc64(body));
                send(ex, 200, "application/octet-stream", new byte[0]);
                return;
            }
            if (("GET".equals(method) || "HEAD".equals(method)) && !routes.containsKey(path)) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path);
                    if (bytes == null && path.indexOf('/', 1) > 0) {
                        bytes = files.get(path.substring(path.indexOf('/', 1)));
                    }
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), bytes);
                }
                return;
            }
            Req r = new Req(path);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "127.0.0.1:" + getPort() : host;
            form(r.p, query);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(r.p, new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json") && body.length > 0) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } else if (type.startsWith("multipart/")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            Handler h = routes.get(path.replaceAll("/+$", "") + ("/sxb/index.php".equals(path) ? "?svc=" + r.s("svc") + "&cmd=" + r.s("cmd") : ""));
            JsonObject out = new JsonObject();
            if (h == null) {
                System.err.println("backend: no endpoint " + path);
                out.addProperty("status", 0);
                out.addProperty("msg", "没有这个接口 " + path);
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                Object data;
                synchronized (this) {
                    data = h.handle(r);
                }
                out.addProperty("status", 1);
                out.addProperty("msg", r.msg);
                out.add("data", toJson(data));
            } catch (Refuse e) {
                if (e.status == 429) {
                    send(ex, 429, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                out.addProperty("status", e.status);
                out.addProperty("msg", e.getMessage());
            }
            if (path.startsWith("/sxb/")) {
                // the live-room client reads errorCode (0 = done) and errorInfo
                out.addProperty("errorCode", out.get("status").getAsInt() == 1 ? 0 : 1);
                out.addProperty("errorInfo", out.get("msg").getAsString());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is left out
            }
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.field = name;
                u.name = filename;
                u.bytes = content;
                r.files.add(u);
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) {
            return "image/png";
        }
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (p.endsWith(".amr") || p.endsWith(".mp3") || p.endsWith(".aac") || p.endsWith(".m4a")) {
            return "audio/" + p.substring(p.lastIndexOf('.') + 1);
        }
        return "application/octet-stream";
    }

    /** The CRC-64/ECMA of the bytes, as the OSS client may check it after a PUT. */
    private static String crc64(byte[] bytes) {
        long crc = -1;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return Long.toUnsignedString(~crc);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ store

    private JsonArray coll(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coll(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all(name)) {
            if (test.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject find(String name, String key, String value) {
        for (JsonObject o : all(name)) {
            if (str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject get(String name, String id) {
        JsonObject o = find(name, idKey(name), id);
        if (o == null || id.isEmpty()) {
            throw new Refuse(0, "记录不存在");
        }
        return o;
    }

    private static String idKey(String name) {
        switch (name) {
            case "users":
                return "uid";
            case "messages":
                return "mid";
            case "groupmsgs":
            case "consultmsgs":
                return "sxb_cid";
            case "notices":
                return "sxb_nid";
            case "courses":
                return "lq_course_id";
            case "consultings":
                return "lq_consulting_id";
            default:
                return "id";
        }
    }

    private JsonObject insert(String name, JsonObject o) {
        String key = idKey(name);
        long max = 0;
        for (JsonObject e : all(name)) {
            max = Math.max(max, (long) num(str(e, key)));
        }
        o.addProperty(key, String.valueOf(max + 1));
        if (!o.has("created")) {
            o.addProperty("created", now());
        }
        coll(name).add(o);
        return o;
    }

    private void remove(String name, JsonObject o) {
        coll(name).remove(o);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JsonObject put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object e : (List<?>) v) {
                a.add(e instanceof JsonElement ? (JsonElement) e : new com.google.gson.JsonPrimitive(String.valueOf(e)));
            }
            o.add(k, a);
        } else {
            o.add(k, v == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** Copies the request parameters named into the object (only those sent). */
    private static JsonObject fill(JsonObject o, Req r, String... keys) {
        for (String k : keys) {
            String[] kv = k.split(">");
            if (r.p.containsKey(kv[0])) {
                put(o, kv[kv.length - 1], r.s(kv[0]));
                if (kv[0].equals("pics")) {
                    splitList(o, "pics");
                }
            }
        }
        return o;
    }

    private JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof List) {
            JsonArray a = new JsonArray();
            for (Object e : (List<?>) data) {
                a.add(toJson(e));
            }
            return a;
        }
        return new com.google.gson.JsonPrimitive(String.valueOf(data));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private JsonObject cfg() {
        return db.has("config") ? db.getAsJsonObject("config") : new JsonObject();
    }

    /** Newest first, then the page the request asks for (pages from 1; no limit = all). */
    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        List<JsonObject> l = new ArrayList<>(list);
        Collections.reverse(l);
        int limit = r.i("limit", 0);
        if (limit <= 0) {
            return l;
        }
        int from = Math.max(0, (r.i("pages", 1) - 1) * limit);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + limit));
    }

    // ------------------------------------------------------------------ table-driven endpoints

    interface View {
        JsonObject view(JsonObject o, Req r);
    }

    /**
     * A list endpoint on a collection. Filters: "field=param" (skipped when the param is empty),
     * "field~param" (skipped when empty or "0"), "field=@me" (the caller), "field:=value" (a constant),
     * "param?f1|f2" (keyword search on the fields).
     */
    private void list(String path, String name, View view, String... filters) {
        routes.put(path, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : page(select(name, r, filters), r)) {
                out.add(view == null ? withUser(o) : view.view(o, r));
            }
            return out;
        });
    }

    private List<JsonObject> select(String name, Req r, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject o : all(name)) {
            for (String f : filters) {
                if (f.contains("?")) {
                    String key = r.s(f.substring(0, f.indexOf('?')));
                    boolean hit = key.isEmpty();
                    for (String field : f.substring(f.indexOf('?') + 1).split("\\|")) {
                        hit |= str(o, field).contains(key);
                    }
                    if (!hit) {
                        continue next;
                    }
                } else if (f.contains(":=")) {
                    String[] kv = f.split(":=", -1);
                    if (!str(o, kv[0]).equals(kv[1])) {
                        continue next;
                    }
                } else {
                    boolean loose = f.contains("~");
                    String[] kv = f.split(loose ? "~" : "=");
                    String want = "@me".equals(kv[1]) ? r.uid() : r.s(kv[1]);
                    if (!(want.isEmpty() || loose && "0".equals(want)) && !str(o, kv[0]).equals(want)) {
                        continue next;
                    }
                }
            }
            out.add(o);
        }
        return out;
    }

    /** A copy with the author's header and nickname (from its uid) when it has none. */
    private JsonObject withUser(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("pwd");
        JsonObject u = find("users", "uid", str(o, "uid"));
        if (u != null) {
            for (String k : new String[]{"uheader", "unickname", "tposition", "tcontract"}) {
                if (!c.has(k)) {
                    put(c, k, str(u, k));
                }
            }
        }
        return c;
    }

    /** Deletes the caller's own record named by the id parameter. */
    private void delete(String path, String name, String idParam, String owner) {
        routes.put(path, r -> {
            JsonObject o = get(name, r.need(idParam));
            if (owner != null && !str(o, owner).equals(r.uid())) {
                throw new Refuse(0, "无权删除");
            }
            remove(name, o);
            return obj("id", r.s(idParam));
        });
    }

    private JsonObject share(Req r, String kind, String id, String title) {
        String link = r.base() + "share/" + kind + "/" + id;
        JsonObject s = obj("sharelink", link, "shareTitle", title, "sharePic", r.base() + "share/logo.png",
                "shareContent", title, "friendCircle", title);
        put(s, "friendCirclePic", r.base() + "share/logo.png");
        return s;
    }

    private int count(String name, Predicate<JsonObject> test) {
        return where(name, test).size();
    }

    private double sum(List<JsonObject> list, String key) {
        double d = 0;
        for (JsonObject o : list) {
            d += num(str(o, key));
        }
        return d;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject userView(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("pwd");
        for (String k : new String[]{"lucoin", "umoney", "idstatus", "tstatus"}) {
            if (!c.has(k)) {
                put(c, k, "0");
            }
        }
        for (String k : new String[]{"types", "typelist", "server_prov_list"}) {
            if (!c.has(k) || !c.get(k).isJsonArray()) {
                c.add(k, new JsonArray());
            }
        }
        return c;
    }

    /** Saves the profile sent: area ids in uprovid/ucityid and their names in uprov/ucity, label ids in types, their names in typelist. */
    private JsonObject profile(Req r) {
        JsonObject u = fill(r.me(), r, "unickname", "uheader", "uprov>uprovid", "ucity>ucityid", "uinfo", "tposition", "tinfo",
                "price>tprice", "types", "teacher_service_prov>server_prov_list", "turgent");
        splitList(u, "types");
        splitList(u, "server_prov_list");
        for (String k : new String[]{"uprov", "ucity"}) {
            if (r.p.containsKey(k)) {
                put(u, k, str(find("areas", "id", r.s(k)), "name"));
            }
        }
        if (r.p.containsKey("types")) {
            List<String> names = new ArrayList<>();
            for (JsonElement id : u.getAsJsonArray("types")) {
                names.add(str(find("types", "id", id.getAsString()), "name"));
            }
            put(u, "typelist", names);
        }
        return u;
    }

    private JsonObject login(Req r, JsonObject u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        tokens.values().remove(str(u, "uid"));
        tokens.put(token, str(u, "uid"));
        u.addProperty("utoken", token);
        u.addProperty("logintime", now());
        return fullInfo(r, u);
    }

    private void checkSms(Req r, String type) {
        String key = r.need("phone") + "|" + type;
        if (!r.need("code").equals(smsCodes.get(key))) {
            throw new Refuse(0, "验证码错误");
        }
        smsCodes.remove(key);
    }

    private JsonObject newUser(Req r, String phone, String pwd) {
        JsonObject u = obj("uphone", phone, "pwd", pwd, "isteacher", r.s("isteacher").isEmpty() ? "1" : r.s("isteacher"),
                "unickname", phone.length() > 4 ? "用户" + phone.substring(phone.length() - 4) : "用户", "uheader", "",
                "idstatus", "0", "tstatus", "0", "lucoin", "0", "umoney", "0");
        return insert("users", u);
    }

    private JsonObject fullInfo(Req r, JsonObject u) {
        String uid = str(u, "uid");
        JsonObject c = userView(u);
        put(c, "likes", count("likes", o -> str(o, "tid").equals(uid)));
        put(c, "dingyue", subscribers(uid));
        put(c, "shouyi", money(sum(where("bills", o -> str(o, "uid").equals(uid) && str(o, "inserttype").equals("1")), "money")));
        List<JsonObject> comments = where("evaluations", o -> str(o, "tid").equals(uid));
        put(c, "commNum", comments.size());
        put(c, "commstar", comments.isEmpty() ? "0" : String.valueOf(Math.round(sum(comments, "star") / comments.size())));
        if (!c.has("groupstatus")) {
            put(c, "groupstatus", count("groups", o -> str(o, "uid").equals(uid)) > 0 ? "1" : "0");
        }
        put(c, "hasWx", str(u, "wxid").isEmpty() && str(u, "unionid").isEmpty() ? "0" : "1");
        // the Mine tab's red dots: more likes, or more subscribers (buyers), than at the last look at their list
        put(c, "likestate", likes(uid).size() > num(str(u, "likeseen")) ? "1" : "0");
        put(c, "readstate", buyers(uid).size() > num(str(u, "buyseen")) ? "1" : "0");
        JsonObject s = share(r, "teacher", uid, str(u, "unickname"));
        for (Map.Entry<String, JsonElement> e : s.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private List<JsonObject> likes(String uid) {
        return where("likes", o -> str(o, "tid").equals(uid));
    }

    /** The paid orders to the teacher: the subscriber list (订阅我的). */
    private List<JsonObject> buyers(String uid) {
        return where("orders", o -> str(o, "tid").equals(uid) && "1".equals(str(o, "ispay")));
    }

    private int subscribers(String uid) {
        return count("members", m -> str(m, "gid").equals(uid) && !"teacher".equals(str(m, "role")));
    }

    // ------------------------------------------------------------------ orders and payment

    private JsonObject newOrder(Req r, String type, String pid, String price, String tid) {
        return insert("orders", obj("uid", r.uid(), "type", type, "pid", pid, "price", price, "tid", tid, "ispay", "0",
                "ordernumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + random.nextInt(9000))));
    }

    private boolean bought(String uid, String type, String pid) {
        return count("orders", o -> str(o, "uid").equals(uid) && str(o, "type").equals(type) && str(o, "pid").equals(pid)
                && "1".equals(str(o, "ispay"))) > 0;
    }

    /** Buying: free, own or already bought → ispay 0; otherwise an unpaid order to pay (ispay 1). */
    private JsonObject buy(Req r, String type, String pid, String price, String tid) {
        String me = r.uid();
        if (bought(me, type, pid) || me.equals(tid)) {
            return obj("orderid", "", "ispay", "0");
        }
        JsonObject order = newOrder(r, type, pid, price, tid);
        if (num(price) <= 0) {
            complete(order);
            return obj("orderid", str(order, "id"), "ispay", "0");
        }
        return obj("orderid", str(order, "id"), "ispay", "1");
    }

    private void complete(JsonObject order) {
        if (order == null || "1".equals(str(order, "ispay"))) {
            throw new Refuse(0, "订单不存在或已支付");
        }
        order.addProperty("ispay", "1");
        order.addProperty("paytime", now());
        String buyer = str(order, "uid");
        double price = num(str(order, "price"));
        switch (str(order, "type")) {
            case "group":
                if (find2("members", "gid", str(order, "pid"), "uid", buyer) == null) {
                    insert("members", obj("gid", str(order, "pid"), "uid", buyer, "role", "user", "sxb_banned_state", "0"));
                }
                break;
            case "recharge":
                JsonObject u = find("users", "uid", buyer);
                u.addProperty("lucoin", money(num(str(u, "lucoin")) + price));
                break;
            case "vipcard":
                for (JsonObject v : where("vipcards", o -> str(o, "orderid").equals(str(order, "id")))) {
                    v.addProperty("status", "1");
                }
                break;
            default:
                break;
        }
        insert("bills", obj("uid", buyer, "money", money(price), "inserttype", "2", "type", str(order, "type"),
                "runcode", str(order, "ordernumber"), "status", "1"));
        JsonObject seller = find("users", "uid", str(order, "tid"));
        if (seller != null) {
            seller.addProperty("umoney", money(num(str(seller, "umoney")) + price));
            insert("bills", obj("uid", str(seller, "uid"), "money", money(price), "inserttype", "1", "type", str(order, "type"),
                    "runcode", str(order, "ordernumber"), "status", "1"));
        }
    }

    /** A bill as the app reads it: type 1 income / 2 spending, inserttype the source (0 recharge, 2 listening, 3 circle, 4 small class). */
    private static JsonObject billView(JsonObject bill) {
        JsonObject c = bill.deepCopy();
        String source = str(bill, "type");
        put(c, "type", str(bill, "inserttype"));
        put(c, "inserttype", "recharge".equals(source) ? "0" : "answer".equals(source) ? "2" : "group".equals(source) ? "3"
                : "smallclass".equals(source) ? "4" : source);
        return c;
    }

    private JsonObject find2(String name, String k1, String v1, String k2, String v2) {
        for (JsonObject o : all(name)) {
            if (str(o, k1).equals(v1) && str(o, k2).equals(v2)) {
                return o;
            }
        }
        return null;
    }

    private JsonObject myOrder(Req r, String key, String value) {
        JsonObject o = find2("orders", key, value, "uid", r.uid());
        if (o == null || value.isEmpty()) {
            throw new Refuse(0, "订单不存在");
        }
        return o;
    }

    // ------------------------------------------------------------------ views

    private JsonObject topicView(JsonObject t, Req r) {
        JsonObject c = withUser(t);
        String id = str(t, "id");
        String me = r.uid();
        List<JsonObject> lauds = where("lauds", o -> str(o, "type").equals("1") && str(o, "pid").equals(id));
        List<String> zan = new ArrayList<>();
        boolean iszan = false;
        for (JsonObject l : lauds) {
            zan.add(str(find("users", "uid", str(l, "uid")), "unickname"));
            iszan |= str(l, "uid").equals(me);
        }
        List<JsonObject> comm = new ArrayList<>();
        for (JsonObject o : where("comments", o -> str(o, "type").equals("1") && str(o, "pid").equals(id))) {
            comm.add(withUser(o));
        }
        put(c, "iszan", iszan ? "1" : "0");
        put(c, "zancount", lauds.size());
        put(c, "zanCount", lauds.size());
        put(c, "zanlist", zan);
        put(c, "commlist", comm);
        put(c, "commCount", comm.size());
        put(c, "ishost", str(t, "uid").equals(me) ? "1" : "0");
        put(c, "isbuy", "1");
        for (String k : new String[]{"seecount", "filetype"}) {
            if (!c.has(k)) {
                put(c, k, "seecount".equals(k) ? "0" : "");
            }
        }
        if (!c.has("pics")) {
            c.add("pics", new JsonArray());
        }
        JsonObject g = find("groups", "uid", str(t, "gid"));
        put(c, "name", g == null ? "" : str(g, "name"));
        put(c, "share", share(r, "topic", id, str(t, "info")));
        return c;
    }

    private JsonObject brief(String uid) {
        JsonObject u = find("users", "uid", uid);
        return obj("uid", uid, "uheader", str(u, "uheader"), "unickname", str(u, "unickname"));
    }

    private JsonObject firstAnswer(String qid) {
        List<JsonObject> a = where("answers", o -> str(o, "qid").equals(qid));
        return a.isEmpty() ? null : a.get(0);
    }

    private JsonObject questionView(JsonObject q, Req r) {
        JsonObject c = withUser(q);
        String me = r.uid();
        JsonObject a = firstAnswer(str(q, "id"));
        if (!c.has("pics")) {
            c.add("pics", new JsonArray());
        }
        put(c, "qprice", str(q, "price"));
        if (a != null) {
            JsonObject t = find("users", "uid", str(a, "uid"));
            put(c, "aid", str(a, "id"));
            put(c, "voice", str(a, "voice"));
            put(c, "second", str(a, "second"));
            put(c, "nowprice", str(a, "price"));
            put(c, "showtimes", str(a, "seecount").isEmpty() ? "0" : str(a, "seecount"));
            put(c, "teacherheader", str(t, "uheader"));
            put(c, "teachername", str(t, "unickname"));
            put(c, "tposition", str(t, "tposition"));
            put(c, "tcontract", str(t, "tcontract"));
            put(c, "isbuy", me.equals(str(a, "uid")) || me.equals(str(q, "uid")) || num(str(a, "price")) <= 0
                    || bought(me, "answer", str(a, "id")) ? "1" : "0");
        } else {
            put(c, "isbuy", "0");
        }
        put(c, "share", share(r, "question", str(q, "id"), str(q, "info")));
        return c;
    }

    private JsonObject questionDetail(JsonObject q, Req r) {
        JsonObject c = questionView(q, r);
        String me = r.uid();
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject a : where("answers", o -> str(o, "qid").equals(str(q, "id")))) {
            JsonObject t = withUser(a);
            put(t, "teachername", str(t, "unickname"));
            put(t, "teacherheader", str(t, "uheader"));
            put(t, "showtimes", str(a, "seecount").isEmpty() ? "0" : str(a, "seecount"));
            put(t, "isbuy", me.equals(str(a, "uid")) || me.equals(str(q, "uid")) || num(str(a, "price")) <= 0
                    || bought(me, "answer", str(a, "id")) ? "1" : "0");
            put(t, "star", str(a, "star").isEmpty() ? "0" : str(a, "star"));
            put(t, "users", count("orders", o -> "answer".equals(str(o, "type")) && str(o, "pid").equals(str(a, "id"))
                    && "1".equals(str(o, "ispay"))));
            put(t, "mustpostsee", me.equals(str(a, "uid")) ? "0" : "1");
            if (!t.has("pics")) {
                t.add("pics", new JsonArray());
            }
            answers.add(t);
        }
        if (!answers.isEmpty()) {
            c.add("answer", answers.get(0));
        }
        put(c, "childAnswer", answers.size() > 1 ? answers.subList(1, answers.size()) : new ArrayList<>());
        // mystatus: the caller is a certified teacher; cananswer: a supplementary answer may be added once the
        // caller (not the question's teacher) has bought, i.e. may hear, every answer so far
        put(c, "mystatus", "2".equals(str(r.me(), "tstatus")) ? "1" : "0");
        boolean heardAll = !answers.isEmpty() && !me.equals(str(q, "tid"));
        for (JsonObject t : answers) {
            heardAll &= "1".equals(str(t, "isbuy"));
        }
        put(c, "cananswer", heardAll ? "1" : "0");
        put(c, "isChooseTime", str(q, "stime").isEmpty() ? "0" : "1");
        // the answer screen counts "stime" seconds down: to the chosen answer time, else to the deadline
        long until = (long) num(str(q, "deadline"));
        if (!str(q, "stime").isEmpty()) {
            put(c, "ordertimes", str(q, "stime"));
            try {
                until = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(q, "stime")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                until = 0;
            }
        }
        put(c, "stime", String.valueOf(Math.max(0, until - (long) num(now()))));
        return c;
    }

    /** The circle named by the gid parameter, else the circle of the uid parameter's teacher or of the caller. */
    private JsonObject groupOf(Req r, String gidParam) {
        String gid = r.s(gidParam);
        if (gid.isEmpty()) {
            JsonObject mine = find("groups", "uid", r.s("uid").isEmpty() ? r.uid() : r.s("uid"));
            if (mine == null) {
                throw new Refuse(0, "还没有圈子");
            }
            return mine;
        }
        return circle(gid);
    }

    /** The circle the app names by gid: its owner's uid (one circle a teacher), as the other collections name it too. */
    private JsonObject circle(String gid) {
        JsonObject g = find("groups", "uid", gid);
        if (g == null || gid.isEmpty()) {
            throw new Refuse(0, "记录不存在");
        }
        return g;
    }

    private JsonObject memberList(String gid, boolean teachers) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : where("members", o -> str(o, "gid").equals(gid) && "teacher".equals(str(o, "role")) == teachers)) {
            list.add(memberView(m));
        }
        return obj("count", list.size(), "list", list);
    }

    private JsonObject memberView(JsonObject m) {
        JsonObject c = brief(str(m, "uid"));
        put(c, "isgroup", "teacher".equals(str(m, "role")) ? "1" : "0");
        // the app's codes: "2" banned for banned_time hours ("10000" for good), "1" not banned
        put(c, "sxb_banned_state", banned(m) ? "2" : "1");
        put(c, "banned_time", banned(m) ? str(m, "banned_hours") : "0");
        return c;
    }

    private boolean banned(JsonObject m) {
        return "1".equals(str(m, "sxb_banned_state")) && num(str(m, "banned_time")) > num(now());
    }

    private JsonObject member(Req r, String gid, String uid) {
        JsonObject m = find2("members", "gid", gid, "uid", uid);
        if (m == null) {
            throw new Refuse(0, "不是群成员");
        }
        return m;
    }

    private JsonObject lastNotice(String gid) {
        List<JsonObject> n = where("notices", o -> str(o, "sxb_gid").equals(gid));
        return n.isEmpty() ? null : n.get(n.size() - 1).deepCopy();
    }

    private JsonObject msgView(JsonObject m, String name) {
        JsonObject c = withUser(m);
        JsonObject a = str(m, "acid").isEmpty() ? null : find(name, "sxb_cid", str(m, "acid"));
        if (a != null) {
            c.add("answer", withUser(a));
            put(c, "anickname", str(find("users", "uid", str(a, "uid")), "unickname"));
        }
        return c;
    }

    private JsonObject sendMsg(Req r, String name, String groupKey, String group) {
        JsonObject m = obj("uid", r.uid(), groupKey, group, "sxb_ccontent", r.s("content"), "sxb_ctype", r.s("type"),
                "sxb_ckind", r.s("kind"), "sxb_csource", r.s("source"), "acid", r.s("acid"), "aid", r.s("aid"),
                "duration", r.s("duration").isEmpty() ? "0" : r.s("duration"), "sxb_ctime", now(), "inserttype", "1");
        insert(name, m);
        m.addProperty("msgseq", str(m, "sxb_cid"));
        return msgView(m, name);
    }

    private List<JsonObject> msgPage(Req r, String name, String groupKey, String group, String cidParam) {
        long before = (long) num(r.s(cidParam));
        List<JsonObject> l = where(name, o -> str(o, groupKey).equals(group) && (before <= 0 || num(str(o, "sxb_cid")) < before));
        int limit = r.i("limit", 20);
        List<JsonObject> out = new ArrayList<>();
        // the newest limit rows older than the cursor, newest first (the chat puts each at the top and pages on from the last)
        for (JsonObject m : l.subList(Math.max(0, l.size() - limit), l.size())) {
            out.add(0, msgView(m, name));
        }
        return out;
    }

    private JsonObject teacherInfo(JsonObject u, Req r) {
        JsonObject c = userView(u);
        put(c, "serprov", c.get("server_prov_list"));
        put(c, "isbuy", count("members", m -> str(m, "uid").equals(r.uid())
                && str(m, "gid").equals(str(u, "uid"))) > 0 ? "1" : "0");
        return c;
    }

    private JsonObject groupView(JsonObject g, Req r) {
        JsonObject c = withUser(g);
        String gid = str(g, "uid");
        put(c, "gid", gid);
        put(c, "likes", count("members", m -> str(m, "gid").equals(gid) && !"teacher".equals(str(m, "role"))));
        // the app's codes: "0" already among my recommended circles, "1" can be added
        put(c, "is_recommend", find2("recommendGroups", "uid", r.uid(), "gid", gid) == null ? "1" : "0");
        return c;
    }

    private JsonObject informationView(JsonObject i, Req r) {
        JsonObject c = i.deepCopy();
        String id = str(i, "id");
        String me = tokens.get(r.s("utoken"));
        put(c, "collectionstatus", me != null && count("collections", o -> str(o, "cid").equals(id) && str(o, "uid").equals(me) && str(o, "type").equals("1")) > 0 ? "1" : "0");
        put(c, "laudStatus", me != null && count("lauds", o -> str(o, "pid").equals(id) && str(o, "uid").equals(me)
                && str(o, "type").equals("2")) > 0 ? "1" : "0");
        put(c, "laudCount", count("lauds", o -> str(o, "pid").equals(id) && str(o, "type").equals("2")));
        put(c, "shareInfo", share(r, "information", id, str(i, "title")));
        return c;
    }

    private boolean toggle(String name, JsonObject key) {
        for (JsonObject o : all(name)) {
            boolean same = true;
            for (Map.Entry<String, JsonElement> e : key.entrySet()) {
                same &= str(o, e.getKey()).equals(e.getValue().getAsString());
            }
            if (same) {
                remove(name, o);
                return false;
            }
        }
        insert(name, key);
        return true;
    }

    private JsonObject recommendHome(Req r) {
        String me = r.uid();
        JsonObject u = r.me();
        List<JsonObject> cards = where("vipcards", o -> str(o, "uid").equals(me) && "1".equals(str(o, "status")));
        double cardNum = sum(cards, "count");
        double useNum = sum(cards, "useNum");
        JsonObject c = obj("uid", me, "CardNum", money(cardNum), "cardNum", money(cardNum), "useNum", money(useNum),
                "onlineNum", count("recommendUsers", o -> str(o, "uid").equals(me)),
                "myOnlineNum", count("recommendGroups", o -> str(o, "uid").equals(me)),
                "recommendUserLevel", str(u, "recommendUserLevel").isEmpty() ? "0" : str(u, "recommendUserLevel"));
        put(c, "authTeacher", str(u, "tstatus"));
        put(c, "isRecommendUser", str(u, "isRecommendUser").isEmpty() ? "0" : str(u, "isRecommendUser"));
        return c;
    }

    // ------------------------------------------------------------------ routes

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    private void routes() {
        // accounts
        on("/user/sendSms", r -> {
            // one code a minute for a phone and type; a repeat is answered HTTP 429
            String key = r.need("phone") + "|" + r.need("type");
            Long last = smsSent.get(key);
            if (last != null && System.currentTimeMillis() - last < 60000) {
                throw new Refuse(429, "请求过于频繁");
            }
            smsSent.put(key, System.currentTimeMillis());
            String code = String.format("%04d", random.nextInt(10000));
            smsCodes.put(key, code);
            System.out.println("SMS code for " + r.s("phone") + " (type " + r.s("type") + "): " + code);
            return obj("phone", r.s("phone"));
        });
        on("/user/reg", r -> {
            checkSms(r, "1");
            if (find("users", "uphone", r.s("phone")) != null) {
                throw new Refuse(0, "该手机号已注册");
            }
            return login(r, newUser(r, r.s("phone"), r.need("pwd")));
        });
        on("/user/kjLogin", r -> {
            checkSms(r, "5");
            JsonObject u = find("users", "uphone", r.s("phone"));
            return login(r, u != null ? u : newUser(r, r.s("phone"), ""));
        });
        on("/user/login", r -> {
            JsonObject u = find("users", "uphone", r.need("phone"));
            if (u == null || str(u, "pwd").isEmpty() || !str(u, "pwd").equals(r.need("pwd"))) {
                throw new Refuse(0, "手机号或密码错误");
            }
            return login(r, u);
        });
        on("/user/wxLogin", r -> {
            JsonObject u = find("users", "unionid", r.need("unionid"));
            if (u == null) {
                u = newUser(r, "", "");
                fill(u, r, "unionid", "openid", "nickname>unickname", "headpic>uheader");
            }
            return login(r, u);
        });
        on("/user/forgetPwd", r -> {
            checkSms(r, "2");
            JsonObject u = find("users", "uphone", r.s("phone"));
            if (u == null) {
                throw new Refuse(0, "该手机号未注册");
            }
            u.addProperty("pwd", r.need("pwd"));
            return login(r, u);
        });
        on("/user/getInfo", r -> {
            if (r.s("uid").isEmpty() || r.uid().equals(r.s("uid"))) {
                return fullInfo(r, r.me());
            }
            JsonObject c = fullInfo(r, get("users", r.s("uid")));
            c.remove("utoken");
            return c;
        });
        on("/user/saveRegId", r -> obj("regid", str(fill(r.me(), r, "regid"), "regid")));
        on("/user/bindWx", r -> str(fill(r.me(), r, "wxid", "wxid>unionid", "openid"), "utoken"));
        on("/user/bindPhone", r -> {
            JsonObject u = r.me();
            String key = null;
            for (Map.Entry<String, String> e : smsCodes.entrySet()) {
                if (e.getKey().startsWith(r.need("phone") + "|") && e.getValue().equals(r.need("code"))) {
                    key = e.getKey();
                }
            }
            if (key == null) {
                throw new Refuse(0, "验证码错误");
            }
            smsCodes.remove(key);
            if (find("users", "uphone", r.s("phone")) != null) {
                throw new Refuse(0, "该手机号已绑定");
            }
            return obj("uphone", str(fill(u, r, "phone>uphone"), "uphone"));
        });
        on("/user/teacherShare", r -> obj("share", share(r, "teacher", r.uid(), str(r.me(), "unickname"))));
        on("/teacher/setTeacherInfo", r -> userView(profile(r)));
        on("/teacher/applyTeacher", r -> {
            JsonObject u = profile(r);
            u.addProperty("tstatus", "1");
            return userView(u);
        });
        on("/teacher/saveIdentity", r -> {
            JsonObject id = fill(obj("uid", r.uid(), "status", "0"), r, "name", "idcard", "idtype", "frontpic", "backpic", "pics");
            insert("identities", id);
            r.me().addProperty("idstatus", "1");
            return id;
        });
        on("/teacher/tcontract", r -> {
            r.me().addProperty("tcontract", "1");
            return obj("tcontract", "1");
        });
        on("/student/savefeedback", r -> insert("feedback", obj("uid", r.uid(), "content", r.need("content"), "type", r.s("type"))));
        on("/student/regard", r -> insert("regards", obj("uid", tokens.get(r.s("utoken")), "type", r.s("type"))));
        on("/student/info", r -> {
            JsonObject c = userView(get("users", r.need("uid")));
            String uid = r.s("uid");
            put(c, "islike", find2("likes", "uid", r.uid(), "tid", uid) == null ? "0" : "1");
            for (String k : new String[]{"label", "servercity"}) {
                if (!c.has(k)) {
                    c.add(k, new JsonArray());
                }
            }
            return c;
        });

        // settings and files
        on("/index/agreement", r -> {
            JsonElement a = cfg().get("agreement");
            return a != null && a.isJsonObject() ? a.getAsJsonObject().get(r.s("type")) : a;
        });
        on("/index/getOssBaseUrl", r -> r.base() + (cfg().has("ossBucket") ? cfg().get("ossBucket").getAsString() : "luquapp") + "/");
        on("/index/getKefuCode", r -> {
            JsonElement k = cfg().get("kefu");
            return k != null && k.isJsonObject() && k.getAsJsonObject().has(r.s("type")) ? k.getAsJsonObject().get(r.s("type")) : k;
        });
        on("/index/appMsg", r -> {
            JsonObject c = cfg().has("appMsg") ? cfg().getAsJsonObject("appMsg").deepCopy() : new JsonObject();
            String uid = tokens.get(r.s("utoken"));
            JsonObject u = uid == null ? null : find("users", "uid", uid);
            if (u != null) {
                put(c, "idstatus", str(u, "idstatus"));
                put(c, "tstatus", str(u, "tstatus"));
            }
            return c;
        });
        list("/index/banner", "banners", (o, r) -> o.deepCopy());
        list("/index/areaList", "areas", (o, r) -> o.deepCopy(), "pid=pid");
        on("/public/getAuthenticationToken", r -> obj("appkey", "key-" + r.s("unique"), "appsecret", Long.toHexString(random.nextLong()),
                "token", Long.toHexString(random.nextLong()), "lasttime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)));
        on("/public/uploadFile", r -> {
            List<String> urls = new ArrayList<>();
            for (Upload u : r.files) {
                String key = "upload/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + (files.size() + 1) + "_"
                        + u.name.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put("/" + key, u.bytes);
                urls.add(r.base() + key);
            }
            if (urls.isEmpty()) {
                throw new Refuse(0, "没有文件");
            }
            return obj("lists", urls);
        });
        on("/teacherType/allTypes", r -> {
            String pid = r.s("pid").isEmpty() ? "0" : r.s("pid");
            return where("types", o -> (str(o, "pid").isEmpty() ? "0" : str(o, "pid")).equals(pid));
        });
        on("/teacherType/labelList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : where("types", o -> str(o, "pid").isEmpty() || "0".equals(str(o, "pid")))) {
                List<JsonObject> child = new ArrayList<>();
                for (JsonObject c : where("types", o -> str(o, "pid").equals(str(t, "id")))) {
                    child.add(obj("id", str(c, "id"), "name", str(c, "name")));
                }
                out.add(obj("id", str(t, "id"), "name", str(t, "name"), "childList", child));
            }
            return out;
        });
        list("/teacher/priceList", "prices", (o, r) -> o.deepCopy(), "kind:=teacher");
        list("/group/priceList", "prices", (o, r) -> o.deepCopy(), "kind:=group");

        // information, lauds, collections, messages
        list("/information/noticeList", "information", this::informationView, "notice:=1");
        list("/information/list", "information", this::informationView, "keys?title|label|source");
        on("/information/info", r -> informationView(get("information", r.need("id")), r));
        on("/public/laud", r -> obj("iszan", toggle("lauds", obj("uid", r.uid(), "type", r.need("type"), "pid", r.need("pid"))) ? "1" : "0"));
        list("/public/laudList", "lauds", (o, r) -> {
            JsonObject u = find("users", "uid", str(o, "uid"));
            // the like list's tag: "1" signed teacher, "2" certified teacher, "0" none
            return put(put(brief(str(o, "uid")), "uinfo", str(u, "uinfo")), "status",
                    "1".equals(str(u, "tcontract")) ? "1" : "2".equals(str(u, "tstatus")) ? "2" : "0");
        }, "type=type", "pid=pid");
        on("/public/collection", r -> obj("collectionstatus",
                toggle("collections", obj("uid", r.uid(), "type", r.need("type"), "cid", r.need("cid"))) ? "1" : "0"));
        list("/public/getCollection", "collections", (o, r) -> {
            JsonObject i = find("information", "id", str(o, "cid"));
            return i == null ? obj("id", str(o, "cid")) : informationView(i, r);
        }, "uid=@me", "type=type");
        list("/msg/myList", "messages", (o, r) -> o.deepCopy(), "uid=@me");
        on("/msg/readMsg", r -> {
            List<String> ids = java.util.Arrays.asList(r.need("mids").split("\\$\\$\\$"));
            for (JsonObject m : where("messages", o -> str(o, "uid").equals(r.uid()) && ids.contains(str(o, "mid")))) {
                m.addProperty("mread", "1");
            }
            return obj("mids", r.s("mids"));
        });
        delete("/msg/delMsg", "messages", "mid", "uid");

        // workbench home, likes, buyers
        on("/teacher/teacherIndex", r -> {
            JsonObject c = fullInfo(r, r.me());
            return obj("likes", str(c, "likes"), "dingyue", str(c, "dingyue"), "shouyi", str(c, "shouyi"),
                    "commentsstate", str(r.me(), "commentsstate").isEmpty() ? "1" : str(r.me(), "commentsstate"));
        });
        on("/teacher/likeMeList", r -> {
            List<JsonObject> likes = likes(r.uid());
            r.me().addProperty("likeseen", String.valueOf(likes.size()));
            return likers(r, likes);
        });
        on("/teacher/buyMeList", r -> {
            List<JsonObject> buyers = buyers(r.uid());
            r.me().addProperty("buyseen", String.valueOf(buyers.size()));
            return likers(r, buyers);
        });

        // questions and answers
        routes.put("/teacher/myQuestion", r -> {
            List<JsonObject> out = new ArrayList<>();
            String me = r.uid();
            for (JsonObject q : page(where("questions", o -> where("answers", a -> str(a, "qid").equals(str(o, "id"))
                    && str(a, "uid").equals(me)).size() > 0 && str(o, "info").contains(r.s("keys"))), r)) {
                out.add(questionView(q, r));
            }
            return out;
        });
        list("/question/myGroupQuestionList", "questions", this::questionView, "gid=gid", "keys?info|qname");
        list("/question/myManageGroupQuestionList", "questions", this::questionView, "gid=gid", "keys?info|qname");
        // discover: public questions that have an answer, by category ("type", 0 = all) and keyword
        routes.put("/teacherFind/questionList", r -> {
            List<JsonObject> answered = new ArrayList<>();
            for (JsonObject q : select("questions", r, "type~type", "questiontype:=1", "keys?info|qname")) {
                if (firstAnswer(str(q, "id")) != null) {
                    answered.add(q);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : page(answered, r)) {
                out.add(questionView(q, r));
            }
            return out;
        });
        on("/question/info", r -> questionDetail(get("questions", r.need("qid")), r));
        on("/teacherFind/questionInfo", r -> questionDetail(get("questions", r.need("qid")), r));
        on("/question/teacherGetQuestionInfo", r -> questionDetail(get("questions", r.need("qid")), r));
        on("/question/userSeeAnswer", r -> {
            JsonObject a = get("answers", r.need("aid"));
            JsonObject q = find("questions", "id", str(a, "qid"));
            if (!"1".equals(str(questionView(q, r), "isbuy"))) {
                throw new Refuse(0, "请先购买");
            }
            a.addProperty("seecount", String.valueOf((long) num(str(a, "seecount")) + 1));
            return withUser(a);
        });
        on("/teacher/questionOrderIncomePrice", r -> {
            String me = r.uid();
            List<JsonObject> evals = where("evaluations", o -> str(o, "tid").equals(me));
            double star = evals.isEmpty() ? 0 : sum(evals, "star") / evals.size();
            return obj("huidaprice", money(sum(where("bills", o -> str(o, "uid").equals(me) && "1".equals(str(o, "inserttype"))
                    && "question".equals(str(o, "type"))), "money")),
                    "pangtingprice", money(sum(where("bills", o -> str(o, "uid").equals(me) && "1".equals(str(o, "inserttype"))
                            && "answer".equals(str(o, "type"))), "money")),
                    "manyidu", (evals.isEmpty() ? "0" : money(Math.round(100.0 * count("evaluations", o -> str(o, "tid").equals(me)
                            && num(str(o, "star")) >= 4) / evals.size()))) + "%",
                    "star", String.valueOf(Math.round(star)),
                    "chao", count("questions", o -> str(o, "tid").equals(me) && "1".equals(str(o, "overtime"))),
                    "share", share(r, "teacher", me, str(r.me(), "unickname")));
        });
        // the app's order tabs: type 1 unfinished (orderstatus 1 waiting for the teacher, 2 taken, 3 time
        // chosen), 2 answered, 3 lapsed, 4 questions I added a supplementary answer to
        on("/teacher/questionOrderList", r -> {
            String me = r.uid();
            String type = r.s("type");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : select("questions", r, "keys?info|qname")) {
                boolean mine = str(o, "tid").equals(me);
                boolean lapsed = "1".equals(str(o, "overtime"));
                if ("2".equals(type) ? mine && "3".equals(str(o, "status")) : "3".equals(type) ? mine && lapsed
                        : "4".equals(type) ? count("answers", a -> str(a, "qid").equals(str(o, "id")) && str(a, "uid").equals(me)
                        && !str(a, "addreason").isEmpty()) > 0
                        : mine && !lapsed && !str(o, "status").isEmpty() && "012".contains(str(o, "status"))) {
                    hits.add(o);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : page(hits, r)) {
                JsonObject c = questionView(o, r);
                put(c, "created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) num(str(o, "created")) * 1000)));
                put(c, "allprice", str(o, "price"));
                put(c, "orderstatus", "1".equals(type) ? String.valueOf((int) num(str(o, "status")) + 1) : str(o, "status"));
                if (!str(o, "deadline").isEmpty()) {
                    put(c, "orderstime", String.valueOf(Math.max(0, (long) (num(str(o, "deadline")) - num(now())))));
                }
                put(c, "users", count("orders", x -> "answer".equals(str(x, "type")) && str(x, "pid").equals(str(c, "aid"))));
                out.add(c);
            }
            return out;
        });
        // the backlog: questions open to grab or given to the teacher until answered (type 1 new, 2 taken,
        // 3 time chosen), circle invitations (type 4), small-class invitations (type 5) and recommender
        // invitations (type 6) waiting for an answer
        on("/teacher/backlogList", r -> {
            String me = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : where("questions", o -> (str(o, "tid").equals(me) || str(o, "tid").isEmpty() && "0".equals(str(o, "status")))
                    && "012".contains(str(o, "status")) && !str(o, "status").isEmpty())) {
                JsonObject c = questionView(q, r);
                put(c, "pid", str(q, "id"));
                put(c, "type", String.valueOf((int) num(str(q, "status")) + 1));
                put(c, "iszhiding", str(q, "tid").isEmpty() ? "0" : "1");
                put(c, "questioninfo", str(q, "info"));
                put(c, "times", String.valueOf(Math.max(0, (long) (num(str(q, "deadline")) - num(now())))));
                put(c, "ischoice", str(q, "stime").isEmpty() ? "0" : "1");
                out.add(c);
            }
            for (JsonObject i : where("circleinvites", o -> str(o, "uid").equals(me) && "0".equals(str(o, "status")))) {
                JsonObject c = withUser(circle(str(i, "gid")));
                put(c, "pid", str(i, "id"));
                put(c, "type", "4");
                put(c, "created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) num(str(c, "created")) * 1000)));
                put(c, "ischoice", "0");
                put(c, "times", "0");
                out.add(c);
            }
            for (JsonObject i : where("invitations", o -> str(o, "uid").equals(me) && "0".equals(str(o, "status")))) {
                JsonObject sc = find("smallclasses", "id", str(i, "cid"));
                if (sc == null) {
                    continue;
                }
                JsonObject c = withUser(sc);
                put(c, "pid", str(i, "id"));
                put(c, "type", "5");
                put(c, "classname", str(sc, "name"));
                put(c, "zhujiangname", str(c, "unickname"));
                put(c, "qname", str(sc, "types"));
                put(c, "ischoice", "0");
                put(c, "times", String.valueOf(Math.max(0, (long) (num(str(sc, "start")) - num(now())))));
                out.add(c);
            }
            for (JsonObject i : where("recommendUsers", o -> str(o, "ruid").equals(me) && "0".equals(str(o, "status")))) {
                JsonObject c = withUser(i);
                put(c, "pid", str(i, "id"));
                put(c, "type", "6");
                put(c, "name", str(c, "unickname"));
                put(c, "info", str(c, "unickname") + " 邀请您成为推荐员");
                put(c, "endTime", String.valueOf(Math.max(0, (long) (num(str(i, "created")) + 86400 - num(now())))));
                put(c, "times", "0");
                out.add(c);
            }
            return page(out, r);
        });
        on("/question/grabOrder", r -> {
            JsonObject q = get("questions", r.need("pid"));
            if (!str(q, "tid").isEmpty() || !"0".equals(str(q, "status"))) {
                throw new Refuse(0, "该问题已被抢");
            }
            q.addProperty("tid", r.uid());
            q.addProperty("status", "1");
            return questionView(q, r);
        });
        on("/question/acceptAppoint", r -> myQuestion(r, "0", "1"));
        on("/question/chooseAnswerTime", r -> {
            JsonObject q = myQuestion(r, "1", "2");
            q.addProperty("stime", r.need("time"));
            return q;
        });
        on("/question/replenish", r -> {
            JsonObject q = get("questions", r.need("pid"));
            boolean supplement = !r.s("addreason").isEmpty();
            if (supplement ? !"1".equals(str(questionDetail(q, r), "cananswer")) : !str(q, "tid").equals(r.uid())) {
                throw new Refuse(0, supplement ? "必须收听原回答和所有补充回答后，才可以补充回答" : "不是您的问题");
            }
            JsonObject a = fill(obj("qid", str(q, "id"), "uid", r.uid(), "seecount", "0", "price", str(q, "listenprice")),
                    r, "voice", "pics", "second", "info", "addreason");
            if (str(a, "info").isEmpty() && str(a, "voice").isEmpty()) {
                throw new Refuse(0, "回答内容不能为空");
            }
            insert("answers", a);
            if (!supplement) {
                q.addProperty("status", "3");
            }
            return questionDetail(q, r);
        });
        // the to-do list's type-4 button: the invited teacher accepts a circle invitation and joins it as a teacher
        on("/question/payOrder", r -> {
            JsonObject i = get("circleinvites", r.need("pid"));
            if (!str(i, "uid").equals(r.uid()) || !"0".equals(str(i, "status"))) {
                throw new Refuse(0, "邀请已处理");
            }
            i.addProperty("status", "1");
            JsonObject m = find2("members", "gid", str(i, "gid"), "uid", r.uid());
            (m == null ? insert("members", obj("gid", str(i, "gid"), "uid", r.uid(), "sxb_banned_state", "0")) : m).addProperty("role", "teacher");
            return i.deepCopy();
        });
        // the to-do list's type-5 button: the invited guest accepts a small-class invitation
        on("/question/quoteOrder", r -> {
            JsonObject i = get("invitations", r.need("pid"));
            if (!str(i, "uid").equals(r.uid()) || !"0".equals(str(i, "status"))) {
                throw new Refuse(0, "邀请已处理");
            }
            i.addProperty("status", "1");
            return i.deepCopy();
        });
        on("/question/handleAppoint", r -> {
            JsonObject i = get("recommendUsers", r.need("pid"));
            if (!str(i, "ruid").equals(r.uid()) || !"0".equals(str(i, "status"))) {
                throw new Refuse(0, "邀请已处理");
            }
            i.addProperty("status", "1".equals(r.need("type")) ? "1" : "2");
            return withUser(i);
        });

        // topics and comments
        list("/teacher/myDynamicList", "topics", this::topicView, "uid=@me", "keys?info");
        list("/dynamic/myManageGroupDynamicList", "topics", this::topicView, "gid=gid", "keys?info");
        list("/group/groupDynamic", "topics", this::topicView, "uid=uid", "keys?info");
        list("/group/topicmanagement", "topics", this::topicView, "gid=gid");
        list("/group/groupdynamicfile", "topics", this::topicView, "gid=gid", "hasfile:=1");
        on("/teacher/saveDynamic", r -> {
            JsonObject t = fill(obj("uid", r.uid(), "seecount", "0"), r, "second", "voice", "info", "pics", "gid",
                    "file", "filename", "filesize", "filetype");
            if (str(t, "info").isEmpty() && str(t, "voice").isEmpty() && (str(t, "pics").isEmpty() || "[]".equals(str(t, "pics")))) {
                throw new Refuse(0, "内容不能为空");
            }
            put(t, "hasfile", str(t, "file").isEmpty() ? "0" : "1");
            return topicView(insert("topics", t), r);
        });
        delete("/dynamic/delMyDynamic", "topics", "id", "uid");
        on("/dynamic/infos", r -> {
            JsonObject t = get("topics", r.need("id"));
            t.addProperty("seecount", String.valueOf((long) num(str(t, "seecount")) + 1));
            return topicView(t, r);
        });
        list("/comment/list", "comments", (o, r) -> {
            JsonObject c = withUser(o);
            List<JsonObject> child = new ArrayList<>();
            for (JsonObject x : where("comments", y -> str(y, "parent").equals(str(o, "id")))) {
                JsonObject cx = withUser(x);
                put(cx, "beihuifuname", str(find("users", "uid", str(x, "touid").isEmpty() ? str(o, "uid") : str(x, "touid")), "unickname"));
                child.add(cx);
            }
            put(c, "childList", child);
            return c;
        }, "type=type", "pid=id", "parent:=");
        on("/comment/allList", r -> {
            String me = r.uid();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : page(where("comments", c -> "1".equals(str(c, "type"))
                    && str(find("topics", "id", str(c, "pid")), "uid").equals(me) && !str(c, "uid").equals(me)), r)) {
                JsonObject c = withUser(o);
                put(c, "myheader", str(r.me(), "uheader"));
                put(c, "dynamic", str(find("topics", "id", str(o, "pid")), "info"));
                out.add(c);
            }
            return out;
        });
        // type 99: a reply to the comment pid
        on("/comment/add", r -> "99".equals(r.need("type")) ? reply(r, r.need("pid")) : withUser(insert("comments", obj("uid", r.uid(),
                "type", r.s("type"), "pid", r.need("pid"), "info", r.need("content"), "parent", "", "status", "1"))));
        on("/comment/reply", r -> reply(r, r.need("id")));
        on("/comment/delete", r -> {
            JsonObject c = get("comments", r.need("id"));
            String owner = str(find("topics", "id", str(c, "pid")), "uid");
            if (!str(c, "uid").equals(r.uid()) && !owner.equals(r.uid())) {
                throw new Refuse(0, "无权删除");
            }
            coll("comments").remove(c);
            for (JsonObject x : where("comments", y -> str(y, "parent").equals(str(c, "id")))) {
                coll("comments").remove(x);
            }
            return obj("id", str(c, "id"));
        });

        // circles (groups) and their chat
        list("/group/myManageGroup", "groups", this::groupView, "uid=@me");
        on("/group/groupDetail", r -> {
            JsonObject g = groupOf(r, "gid");
            String gid = str(g, "uid");
            JsonObject c = groupView(g, r);
            JsonObject owner = find("users", "uid", str(g, "uid"));
            for (String k : new String[]{"tprice", "tcontract", "tposition", "turgent"}) {
                put(c, k, str(owner, k));
            }
            JsonObject m = find2("members", "gid", gid, "uid", r.uid());
            List<JsonObject> msgs = where("groupmsgs", o -> str(o, "groupid").equals(gid));
            JsonObject chat = msgs.isEmpty() ? new JsonObject() : withUser(msgs.get(msgs.size() - 1));
            put(c, "has", m != null || str(g, "uid").equals(r.uid()) ? "1" : "0");
            JsonObject teachers = memberList(gid, true);
            put(c, "group", obj("count", teachers.get("count"), "groupid", gid, "chat", chat,
                    "role", m == null ? (str(g, "uid").equals(r.uid()) ? "1" : "0") : "teacher".equals(str(m, "role")) ? "1" : "2",
                    "teacher", teachers.get("list"), "sxb_gtitle", str(g, "title").isEmpty() ? str(g, "name") : str(g, "title")));
            put(c, "share", share(r, "group", gid, str(g, "name")));
            return c;
        });
        on("/group/saveGroup", r -> {
            JsonObject g;
            if (r.s("gid").isEmpty() || "0".equals(r.s("gid"))) {
                r.need("name");
                g = insert("groups", obj("uid", r.uid(), "push", "1"));
                r.me().addProperty("groupstatus", "1");
                insert("members", obj("gid", str(g, "uid"), "uid", r.uid(), "role", "teacher", "sxb_banned_state", "0"));
            } else {
                g = get("groups", r.s("gid")); // the circle setting screen sends the record's own id
                if (!str(g, "uid").equals(r.uid())) {
                    throw new Refuse(0, "只有圈主可以修改");
                }
            }
            fill(g, r, "pic", "name", "price", "info", "voice>voiceinfo", "second>voicesecond", "courseArrange");
            r.msg = "保存成功";
            return groupView(g, r);
        });
        on("/group/groupallteacherinfo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : where("members", o -> str(o, "gid").equals(r.s("gid")) && "teacher".equals(str(o, "role")))) {
                out.add(teacherInfo(find("users", "uid", str(m, "uid")), r));
            }
            return out;
        });
        list("/teacher/teacherList", "users", this::teacherInfo, "isteacher:=1", "like?unickname|uinfo|tposition");
        on("/teacher/teacherGroupInfo", r -> {
            JsonObject g = groupOf(r, "gid");
            String gid = str(g, "uid");
            List<JsonObject> dy = new ArrayList<>();
            for (JsonObject t : where("topics", o -> str(o, "gid").equals(gid))) {
                dy.add(0, topicView(t, r));
            }
            return obj("coursecount", count("courses", o -> str(o, "groupid").equals(gid)), "dynamicCount", dy.size(),
                    "questionCount", count("questions", o -> str(o, "gid").equals(gid)),
                    "classCount", count("smallclasses", o -> str(o, "gid").equals(gid)),
                    "info", put(groupView(g, r), "created", String.valueOf(Math.max(0, (long) ((num(now()) - num(str(g, "created"))) / 86400)))),
                    "share", share(r, "group", gid, str(g, "name")), "dyList", dy.subList(0, Math.min(3, dy.size())));
        });
        on("/im/groupindex", r -> {
            JsonObject g = circle(r.need("gid"));
            JsonObject m = find2("members", "gid", str(g, "uid"), "uid", r.uid());
            return obj("title", str(g, "title").isEmpty() ? str(g, "name") : str(g, "title"),
                    "isgroup", m != null && "teacher".equals(str(m, "role")) ? "1" : "0",
                    "notice", lastNotice(str(g, "uid")), "teacher", memberList(str(g, "uid"), true));
        });
        on("/im/groupinfo", r -> {
            JsonObject g = circle(r.need("gid"));
            return obj("title", str(g, "title").isEmpty() ? str(g, "name") : str(g, "title"), "notice", lastNotice(str(g, "uid")),
                    "push", str(g, "push").isEmpty() ? "1" : str(g, "push"),
                    "member", memberList(str(g, "uid"), false), "teacher", memberList(str(g, "uid"), true));
        });
        list("/im/groupnoticelist", "notices", (o, r) -> {
            JsonObject c = withUser(o);
            JsonObject m = find2("members", "gid", str(o, "sxb_gid"), "uid", str(o, "uid"));
            put(c, "role", m == null ? "" : str(m, "role"));
            return c;
        }, "sxb_gid=gid");
        on("/im/groupaddnotice", r -> {
            JsonObject g = circle(r.need("gid"));
            return insert("notices", obj("sxb_gid", str(g, "uid"), "uid", r.uid(), "sxb_ntitle", r.need("title"),
                    "sxb_ncontent", r.need("content"), "sxb_ntime", now(), "sxb_gtitle", str(g, "name")));
        });
        list("/im/groupteacherlist", "members", (o, r) -> memberView(o), "gid=gid", "role:=teacher");
        list("/im/groupuserlist", "members", (o, r) -> memberView(o), "gid=gid", "role:=user");
        on("/im/groupuserinfo", r -> {
            JsonObject m = member(r, r.need("gid"), r.need("mid"));
            JsonObject u = find("users", "uid", str(m, "uid"));
            JsonObject c = memberView(m);
            put(c, "name", str(u, "name"));
            put(c, "city", str(u, "ucity"));
            put(c, "day", String.valueOf((num(now()) - num(str(m, "created"))) / 86400 < 0 ? 0 : (long) ((num(now()) - num(str(m, "created"))) / 86400)));
            put(c, "endtime", str(m, "endtime"));
            return c;
        });
        on("/im/groupinviteuser", r -> {
            JsonObject g = circle(r.need("gid"));
            return share(r, "group", str(g, "uid"), str(g, "name"));
        });
        on("/im/groupbanned", r -> {
            JsonObject m = member(r, r.need("gid"), r.need("mid"));
            m.addProperty("sxb_banned_state", "1");
            m.addProperty("banned_time", String.valueOf((long) num(now()) + (long) (num(r.need("h")) * 3600)));
            m.addProperty("banned_hours", r.need("h"));
            return memberView(m);
        });
        on("/im/groupremovebanned", r -> {
            JsonObject m = member(r, r.need("gid"), r.need("mid"));
            m.addProperty("sxb_banned_state", "0");
            m.addProperty("banned_time", "0");
            return memberView(m);
        });
        on("/im/groupmsglist", r -> msgPage(r, "groupmsgs", "groupid", circle(r.need("gid")).get("uid").getAsString(), "cid"));
        on("/im/groupmsgsend", r -> {
            JsonObject g = circle(r.need("gid"));
            JsonObject m = find2("members", "gid", str(g, "uid"), "uid", r.uid());
            if (m == null && !str(g, "uid").equals(r.uid())) {
                throw new Refuse(0, "不是群成员");
            }
            if (m != null && banned(m)) {
                throw new Refuse(0, "您已被禁言");
            }
            return sendMsg(r, "groupmsgs", "groupid", str(g, "uid"));
        });
        on("/im/groupdelmsg", r -> {
            String gid = circle(r.need("gid")).get("uid").getAsString();
            int n = 0;
            for (JsonObject m : where("groupmsgs", o -> str(o, "groupid").equals(gid) && str(o, "uid").equals(r.uid()))) {
                coll("groupmsgs").remove(m);
                n++;
            }
            return obj("count", n);
        });
        on("/im/groupupdateteacherstate1", r -> {
            JsonObject m = member(r, r.need("gid"), r.uid());
            m.addProperty("teacherstate", "1".equals(str(m, "teacherstate")) ? "0" : "1");
            return str(m, "teacherstate");
        });
        on("/im/grouppush", r -> {
            JsonObject g = circle(r.need("gid"));
            g.addProperty("push", "0".equals(str(g, "push")) ? "1" : "0");
            return str(g, "push");
        });
        on("/im/groupupdatetitle", r -> {
            JsonObject g = circle(r.need("gid"));
            g.addProperty("title", r.need("title"));
            return str(g, "title");
        });
        on("/sxb/getTeacherState", r -> {
            r.me();
            JsonObject t = get("users", r.need("tid"));
            return obj("tstate", str(t, "tstate").isEmpty() ? "2" : str(t, "tstate"));
        });
        on("/sxb/teacherState", r -> {
            r.me();
            JsonObject t = get("users", r.need("tid"));
            t.addProperty("tstate", r.need("type"));
            return str(t, "tstate");
        });
        on("/sxb/callAbnormal", r -> insert("abnormal", obj("uid", r.uid(), "oid", r.need("oid"), "type", r.s("type"))));
        on("/sxb/index.php?svc=live&cmd=create", r -> {
            JsonObject room = insert("rooms", obj("uid", r.uid(), "type", r.s("type")));
            return obj("groupid", "room" + str(room, "id"), "roomnum", str(room, "id"));
        });
        on("/sxb/index.php?svc=live&cmd=reportroom", r -> {
            JsonElement room = new JsonParser().parse(r.need("room"));
            String num = room.isJsonObject() ? str(room.getAsJsonObject(), "roomnum") : room.getAsString();
            JsonObject report = insert("roomreports", obj("roomnum", num, "room", room,
                    "lbs", r.p.containsKey("lbs") ? new JsonParser().parse(r.s("lbs")) : null));
            JsonObject known = find("rooms", "id", num);
            if (known != null) {
                known.addProperty("report", str(report, "id"));
            }
            return report;
        });
        on("/sxb/index.php?svc=live&cmd=roomstatus", r -> {
            JsonObject room = find2("rooms", "id", r.need("roomnum"), "uid", r.uid());
            if (room == null) {
                throw new Refuse(0, "房间不存在");
            }
            room.addProperty("status", r.need("status"));
            return str(room, "status");
        });
        on("/sxb/index.php?svc=account&cmd=login", r -> {
            JsonObject u = get("users", r.need("id"));
            String token = Long.toHexString(random.nextLong());
            tokens.put(token, str(u, "uid"));
            return obj("token", token);
        });

        // payment: coins pay at once; WeChat/Alipay parameters are made but those payments end unpaid here
        on("/teacherPay/orderInfo", r -> {
            JsonObject o = myOrder(r, "id", r.need("id"));
            return obj("id", str(o, "id"), "ordernumber", str(o, "ordernumber"), "price", str(o, "price"), "ispay", str(o, "ispay"),
                    "lucoin", str(r.me(), "lucoin").isEmpty() ? "0" : str(r.me(), "lucoin"));
        });
        on("/teacherPay/getPayParams", r -> {
            JsonObject o = myOrder(r, "id", r.need("id"));
            if ("1".equals(str(o, "ispay"))) {
                throw new Refuse(0, "订单已支付");
            }
            String nonce = Long.toHexString(random.nextLong());
            o.addProperty("paytype", r.s("type"));
            return obj("str", "out_trade_no=" + str(o, "ordernumber") + "&total_amount=" + str(o, "price") + "&nonce=" + nonce,
                    "partnerId", "stand-in", "prepayid", str(o, "ordernumber"), "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", now(), "sign", md5((str(o, "ordernumber") + nonce).getBytes(StandardCharsets.UTF_8)));
        });
        on("/pay/luCoinNotice", r -> {
            JsonObject o = myOrder(r, "ordernumber", r.need("ordernumber"));
            JsonObject u = r.me();
            if ("recharge".equals(str(o, "type"))) {
                throw new Refuse(0, "充值订单不能用余额支付");
            }
            if ("1".equals(str(o, "ispay"))) {
                throw new Refuse(0, "订单已支付");
            }
            double coins = num(str(u, "lucoin"));
            double price = num(str(o, "price"));
            if (coins < price) {
                throw new Refuse(0, "余额不足");
            }
            u.addProperty("lucoin", money(coins - price));
            complete(o);
            return obj("ordernumber", str(o, "ordernumber"), "lucoin", str(u, "lucoin"));
        });
        Handler buyAnswer = r -> {
            JsonObject a = get("answers", r.need("answerid"));
            return buy(r, "answer", str(a, "id"), str(a, "price"), str(a, "uid"));
        };
        on("/answer/buyAnswer", buyAnswer);
        on("/answer/newBuyAnswer", buyAnswer);
        on("/group/buyGroup", r -> {
            JsonObject g = circle(r.need("gid"));
            if (find2("members", "gid", str(g, "uid"), "uid", r.uid()) != null) {
                return obj("orderid", "", "ispay", "0");
            }
            return buy(r, "group", str(g, "uid"), str(g, "price"), str(g, "uid"));
        });
        on("/smallclass/buyClass", r -> {
            JsonObject c = get("smallclasses", r.need("id"));
            return buy(r, "smallclass", str(c, "id"), str(c, "price"), str(c, "uid"));
        });
        on("/teacherPay/recharge", r -> {
            if (num(r.need("money")) <= 0) {
                throw new Refuse(0, "请输入充值金额");
            }
            JsonObject o = newOrder(r, "recharge", "", money(num(r.s("money"))), "");
            return obj("id", str(o, "id"), "orderid", str(o, "id"), "ordernumber", str(o, "ordernumber"), "price", str(o, "price"));
        });
        on("/withdraw/withDraw", r -> {
            JsonObject u = r.me();
            double count = num(r.need("count"));
            if (count <= 0 || count > num(str(u, "umoney"))) {
                throw new Refuse(0, "可提现金额不足");
            }
            u.addProperty("umoney", money(num(str(u, "umoney")) - count));
            return insert("bills", obj("uid", r.uid(), "money", money(count), "inserttype", "2", "type", "withdraw",
                    "runcode", "W" + System.currentTimeMillis(), "status", "0"));
        });
        list("/withdraw/myList", "bills", (o, r) -> billView(o), "uid=@me", "inserttype~type");
        list("/teacherPay/billList", "bills", (o, r) -> billView(o), "uid=@me", "type:=recharge");

        // recommending and VIP cards
        on("/recommend/homeData", r -> java.util.Arrays.asList(recommendHome(r)));
        on("/recommend/checkRecommendUser", this::recommendHome);
        on("/vipcard/getPrice", r -> {
            r.me();
            return obj("yunPrice", cfg().has("vipPrice") ? cfg().get("vipPrice").getAsString() : "0");
        });
        on("/vipcard/sqVipCard", r -> {
            JsonObject g = circle(r.need("gid"));
            double count = num(r.need("count"));
            // as the app totals it: the circle's price for each card plus the fixed fee (getPrice's yunPrice)
            JsonObject o = newOrder(r, "vipcard", str(g, "uid"),
                    money(count * num(str(g, "price")) + num(cfg().has("vipPrice") ? cfg().get("vipPrice").getAsString() : "0")), "");
            insert("vipcards", fill(obj("uid", r.uid(), "gid", str(g, "uid"), "orderid", str(o, "id"), "status", "0",
                    "useNum", "0", "cardNum", r.s("count"), "createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date())), r, "count", "name", "phone", "address"));
            return obj("id", str(o, "id"));
        });
        on("/recommend/addRecommendUser", r -> {
            JsonObject u = get("users", r.need("inviteUid"));
            if (find2("recommendUsers", "uid", r.uid(), "ruid", str(u, "uid")) != null) {
                throw new Refuse(0, "已推荐过该老师");
            }
            return insert("recommendUsers", obj("uid", r.uid(), "ruid", str(u, "uid"), "status", "0"));
        });
        on("/recommend/delRecommendUser", r -> {
            JsonObject o = find2("recommendUsers", "uid", r.uid(), "ruid", r.need("ruid"));
            if (o == null) {
                throw new Refuse(0, "记录不存在");
            }
            coll("recommendUsers").remove(o);
            return obj("ruid", r.s("ruid"));
        });
        list("/recommend/myRecommendUser", "recommendUsers", (o, r) -> {
            JsonObject c = brief(str(o, "ruid"));
            put(c, "online", str(find("users", "uid", str(o, "ruid")), "tstate").isEmpty() ? "0" : str(find("users", "uid", str(o, "ruid")), "tstate"));
            put(c, "vipCardNum", money(sum(where("vipcards", v -> str(v, "uid").equals(str(o, "ruid")) && "1".equals(str(v, "status"))), "count")));
            return c;
        }, "uid=@me");
        list("/recommend/myRecommendGroup", "recommendGroups", (o, r) -> {
            JsonObject c = groupView(circle(str(o, "gid")), r);
            List<JsonObject> cards = where("vipcards", v -> str(v, "gid").equals(str(o, "gid")) && "1".equals(str(v, "status")));
            put(c, "cardNum", money(sum(cards, "count")));
            put(c, "useNum", money(sum(cards, "useNum")));
            put(c, "vipCardUseNum", money(sum(cards, "useNum")));
            put(c, "onlineNum", str(c, "likes"));
            put(c, "myOnlineNum", count("members", m -> str(m, "gid").equals(str(o, "gid")) && str(m, "recommender").equals(r.uid())));
            put(c, "recommendUserLevel", str(r.me(), "recommendUserLevel"));
            return c;
        }, "uid=@me");
        on("/recommend/addRecommendGroup", r -> {
            JsonObject g = circle(r.need("gid"));
            if (find2("recommendGroups", "uid", r.uid(), "gid", str(g, "uid")) != null) {
                throw new Refuse(0, "已推荐过该圈子");
            }
            return insert("recommendGroups", obj("uid", r.uid(), "gid", str(g, "uid")));
        });
        list("/recommend/getRecommendGroup", "groups", this::groupView, "searchKey?name|info");
        list("/recommend/getVipCardGroup", "groups", this::groupView, "vipcard:=1");
        list("/recommend/searchTeacher", "users", (o, r) -> {
            JsonObject c = brief(str(o, "uid"));
            JsonObject mine = find2("recommendUsers", "uid", r.uid(), "ruid", str(o, "uid"));
            // the app's codes: "0" invitation waiting, "1" invited, "2" can be invited
            put(c, "recommendStatus", mine == null ? "2" : "1".equals(str(mine, "status")) ? "1" : "0");
            put(c, "myRecommend", mine != null ? "1" : "0");
            return c;
        }, "isteacher:=1", "seachKey?unickname|uphone");
        on("/recommend/getCradRecommendLog", r -> {
            String uid = "0".equals(r.s("ruid")) || r.s("ruid").isEmpty() ? r.uid() : r.s("ruid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : page(where("vipcards", o -> str(o, "uid").equals(uid) && "1".equals(str(o, "status"))), r)) {
                out.add(obj("cardNum", str(v, "count"), "useNum", str(v, "useNum"), "createTime", str(v, "createTime")));
            }
            return out;
        });
        on("/recommend/getOnlineRecommendLog", r -> {
            String uid = "0".equals(r.s("ruid")) || r.s("ruid").isEmpty() ? r.uid() : r.s("ruid");
            // one text a record: the day, the teacher recommended and how the invitation stands
            List<String> out = new ArrayList<>();
            for (JsonObject o : page(where("recommendUsers", x -> str(x, "uid").equals(uid)), r)) {
                out.add(new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) num(str(o, "created")) * 1000)) + " 推荐"
                        + str(brief(str(o, "ruid")), "unickname") + ("1".equals(str(o, "status")) ? "，已接受" : "2".equals(str(o, "status")) ? "，已拒绝" : "，待接受"));
            }
            return out;
        });

        // courses, small classes, guests
        // the app's list codes: /course/list type 4 a circle's courses (gid); /course/manageList type 2 my published
        // courses, 3 my disabled ones (disabled "1"); the status both send is a constant that selects nothing
        on("/course/list", r -> courses(r, false, (o, x) -> withUser(o), "tagId~tagId", "groupid=gid", "keys?course_name"));
        on("/course/manageList", r -> courses(r, "3".equals(r.s("type")), (o, q) -> {
            JsonObject c = withUser(o);
            put(c, "count", count("orders", x -> "course".equals(str(x, "type")) && str(x, "pid").equals(str(o, "lq_course_id")) && "1".equals(str(x, "ispay"))));
            put(c, "earnings", money(sum(where("orders", x -> "course".equals(str(x, "type")) && str(x, "pid").equals(str(o, "lq_course_id"))
                    && "1".equals(str(x, "ispay"))), "price")));
            return c;
        }, "tid=@me", "keys?course_name"));
        on("/course/home", r -> {
            String me = r.uid();
            return obj("zhibo", money(sum(where("bills", o -> str(o, "uid").equals(me) && "1".equals(str(o, "inserttype"))
                    && ("smallclass".equals(str(o, "type")) || "course".equals(str(o, "type")))), "money")),
                    "zanshang", money(sum(where("bills", o -> str(o, "uid").equals(me) && "1".equals(str(o, "inserttype"))
                            && "reward".equals(str(o, "type"))), "money")));
        });
        on("/course/info", r -> {
            JsonObject sc = find("courses", "lq_course_id", r.need("id")) != null ? null : find("smallclasses", "id", r.s("id"));
            JsonObject c = sc == null ? withUser(get("courses", r.s("id"))) : withUser(sc);
            if (sc != null) {
                put(c, "lq_course_id", str(sc, "id"));
                put(c, "course_name", str(sc, "name"));
                put(c, "name", str(sc, "types"));
                put(c, "cover_pic", str(sc, "pic"));
                put(c, "groupid", str(sc, "gid"));
                put(c, "tid", str(sc, "uid"));
                put(c, "release_status", "1".equals(str(sc, "isend")) ? "6" : num(str(sc, "start")) > num(now()) ? "4" : "2");
            }
            put(c, "paystates", str(c, "tid").equals(r.uid()) || num(str(c, "price")) <= 0
                    || bought(r.uid(), "course", str(c, "lq_course_id")) ? "1" : "0");
            put(c, "groupstate", find2("members", "gid", str(c, "groupid"), "uid", r.uid()) != null ? "1" : "0");
            return c;
        });
        // type 1 my drafts, 2 my published classes to open, 3 my ended ones (playback), 4 classes I am invited to
        on("/smallclass/list", r -> {
            String me = r.uid();
            String type = r.s("type");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : select("smallclasses", r, "keys?name")) {
                boolean ended = "1".equals(str(o, "isend"));
                boolean mine = str(o, "uid").equals(me);
                if ("1".equals(type) ? mine && "0".equals(str(o, "status")) : "2".equals(type) ? mine && "1".equals(str(o, "status")) && !ended
                        : "3".equals(type) ? mine && ended : find2("invitations", "cid", str(o, "id"), "uid", me) != null) {
                    hits.add(o);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : page(hits, r)) {
                out.add(classView(o, r));
            }
            return out;
        });
        on("/smallclass/enterClass", r -> {
            JsonObject c = get("smallclasses", r.need("id"));
            if (!str(c, "uid").equals(r.uid()) && !bought(r.uid(), "smallclass", str(c, "id"))
                    && find2("invitations", "cid", str(c, "id"), "uid", r.uid()) == null) {
                throw new Refuse(0, "请先购买");
            }
            if (str(c, "uid").equals(r.uid())) {
                c.addProperty("isopen", "1");
                c.addProperty("teacherstatus", "1");
            }
            return classView(c, r);
        });
        on("/smallclass/saveClass", r -> {
            JsonObject c;
            if (r.s("id").isEmpty() || "0".equals(r.s("id"))) {
                c = insert("smallclasses", obj("uid", r.uid(), "status", "0", "isopen", "0", "isend", "0"));
                long id = (long) num(str(c, "id"));
                for (JsonObject o : all("courses")) {
                    id = Math.max(id, (long) num(str(o, "lq_course_id")) + 1);
                }
                c.addProperty("id", String.valueOf(id));
            } else {
                c = get("smallclasses", r.s("id"));
            }
            fill(c, r, "pic", "name", "price", "info", "labelId", "type>savetype", "start");
            if ("0".equals(r.s("type"))) {
                c.addProperty("status", "1");
            }
            for (String guest : r.s("guestUid").split(",")) {
                if (!guest.isEmpty() && find2("invitations", "cid", str(c, "id"), "uid", guest) == null) {
                    insert("invitations", obj("cid", str(c, "id"), "uid", guest, "from", r.uid(), "status", "0"));
                }
            }
            return obj("id", str(c, "id"), "share", share(r, "class", str(c, "id"), str(c, "name")));
        });
        list("/smallclass/labelList", "classlabels", (o, r) -> o.deepCopy());
        list("/smallclass/guestList", "users", (o, r) -> {
            JsonObject c = brief(str(o, "uid"));
            JsonObject i = find2("invitations", "uid", str(o, "uid"), "from", r.uid());
            put(c, "status", i == null ? "0" : "1");
            return c;
        }, "isteacher:=1", "keys?unickname");
        on("/smallclass/inviteGuest", r -> {
            JsonObject u = get("users", r.need("uid"));
            return insert("invitations", obj("cid", r.s("id"), "uid", str(u, "uid"), "from", r.uid(), "status", "0"));
        });

        // consulting ("wechat" rooms)
        on("/consulting/settingInfo", r -> {
            JsonObject u = r.me();
            return obj("is_consulting", str(u, "is_consulting").isEmpty() ? "0" : str(u, "is_consulting"),
                    "consulting_price", str(u, "consulting_price").isEmpty() ? "0.00" : str(u, "consulting_price"),
                    "consulting_number", str(u, "consulting_number").isEmpty() ? "0" : str(u, "consulting_number"));
        });
        on("/consulting/open", r -> {
            JsonObject u = fill(r.me(), r, "price>consulting_price", "count>consulting_number");
            u.addProperty("is_consulting", "1");
            r.msg = "已开启";
            return obj("is_consulting", "1");
        });
        on("/consulting/close", r -> {
            r.me().addProperty("is_consulting", "0");
            r.msg = "已关闭";
            return obj("is_consulting", "0");
        });
        on("/consulting/toTeacher", r -> {
            JsonObject t = get("users", r.need("tid"));
            List<JsonObject> rooms = where("consultings", o -> str(o, "tid").equals(str(t, "uid")));
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            JsonObject c = brief(str(t, "uid"));
            put(c, "consulting_sum", rooms.size());
            put(c, "consulting_today_number", count("consultings", o -> str(o, "tid").equals(str(t, "uid"))
                    && new SimpleDateFormat("yyyyMMdd").format(new Date((long) num(str(o, "created")) * 1000)).equals(today)));
            put(c, "consulting_price", str(t, "consulting_price"));
            put(c, "status", str(t, "is_consulting").isEmpty() ? "0" : str(t, "is_consulting"));
            JsonObject open = null;
            for (JsonObject o : rooms) {
                if (str(o, "uid").equals(r.uid()) && !"2".equals(str(o, "consulting_status"))) {
                    open = o;
                }
            }
            put(c, "groupid", str(open, "groupid"));
            put(c, "lq_consulting_id", str(open, "lq_consulting_id"));
            return c;
        });
        on("/consulting/roomInfo", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            JsonObject c = withUser(o);
            put(c, "is_teacher", str(o, "tid").equals(r.uid()) ? "1" : "0");
            put(c, "unickname", str(find("users", "uid", str(o, "uid")), "unickname"));
            return c;
        });
        Handler consultMsgs = r -> msgPage(r, "consultmsgs", "lq_consulting_id", str(get("consultings", r.need("consultingId")), "lq_consulting_id"), "cid");
        on("/consulting/msgList", consultMsgs);
        on("/consulting/onlookersList", consultMsgs);
        on("/consulting/msgSend", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            if ("2".equals(str(o, "consulting_status"))) {
                throw new Refuse(0, "咨询已结束");
            }
            JsonObject m = sendMsg(r, "consultmsgs", "lq_consulting_id", str(o, "lq_consulting_id"));
            put(m, "groupid", str(o, "groupid"));
            // "1" the consult itself (its teacher and its asker), "2" an onlooker's comment
            put(m, "inserttype", str(o, "tid").equals(r.uid()) || str(o, "uid").equals(r.uid()) ? "1" : "2");
            return m;
        });
        on("/consulting/end", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            o.addProperty("consulting_status", "2");
            o.addProperty("end_time", now());
            return withUser(o);
        });
        on("/consulting/evaluate", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            return insert("evaluations", obj("lq_consulting_id", str(o, "lq_consulting_id"), "tid", str(o, "tid"), "uid", r.uid(),
                    "star", r.need("star"), "content", r.s("content"), "create_time", now()));
        });
        on("/consulting/saveSummary", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            fill(o, r, "purpose>summary_title", "description>summary_content", "pics");
            o.addProperty("is_summary", "1");
            o.addProperty("summary_time", now());
            return withUser(o);
        });
        on("/consulting/evaluationInfo", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            JsonObject e = find("evaluations", "lq_consulting_id", str(o, "lq_consulting_id"));
            JsonObject t = find("users", "uid", str(o, "tid"));
            JsonObject info = e == null ? new JsonObject() : obj("lq_consulting_comment_id", str(e, "id"), "comment_grade", str(e, "star"),
                    "comment_content", str(e, "content"), "lq_consulting_id", str(o, "lq_consulting_id"), "create_time", str(e, "create_time"),
                    "unickname", str(find("users", "uid", str(e, "uid")), "unickname"), "uheader", str(find("users", "uid", str(e, "uid")), "uheader"));
            return obj("info", info, "teacher", obj("unickname", str(t, "unickname"), "uheader", str(t, "uheader"),
                    "tposition", str(t, "tposition"), "tcontract", str(t, "tcontract")));
        });
        on("/consulting/orderInfo", r -> {
            JsonObject o = get("consultings", r.need("consultingId"));
            JsonObject e = find("evaluations", "lq_consulting_id", str(o, "lq_consulting_id"));
            JsonObject c = withUser(o);
            put(c, "create_time", str(o, "created"));
            put(c, "is_comment", e == null ? "0" : "1");
            put(c, "user_nickname", str(find("users", "uid", str(o, "uid")), "unickname"));
            put(c, "user_header", str(find("users", "uid", str(o, "uid")), "uheader"));
            put(c, "pics", o.has("qpics") ? o.get("qpics") : new JsonArray());
            JsonObject summary = !"1".equals(str(o, "is_summary")) ? null : obj("summary_title", str(o, "summary_title"),
                    "summary_content", str(o, "summary_content"), "create_time", str(o, "summary_time"),
                    "pics", o.has("pics") ? o.get("pics") : new JsonArray());
            return obj("consulting", c, "comment", e == null ? null : obj("comment_grade", str(e, "star")), "summary", summary);
        });
    }

    /** A page of the courses the filters select that are disabled or not, in the view given. */
    private List<JsonObject> courses(Req r, boolean disabled, View view, String... filters) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : select("courses", r, filters)) {
            if ("1".equals(str(o, "disabled")) == disabled) {
                hits.add(o);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(hits, r)) {
            out.add(view.view(o, r));
        }
        return out;
    }

    /** A reply to a comment or to one of its replies, listed among that comment's children. */
    private JsonObject reply(Req r, String id) {
        JsonObject to = get("comments", id);
        return withUser(insert("comments", obj("uid", r.uid(), "type", str(to, "type"), "pid", str(to, "pid"), "info", r.need("content"),
                "parent", str(to, "parent").isEmpty() ? id : str(to, "parent"), "touid", str(to, "uid"), "status", "1")));
    }

    /** The caller's own question at the stage given, moved to the next stage. */
    private JsonObject myQuestion(Req r, String from, String to) {
        JsonObject q = get("questions", r.need("pid"));
        if (!str(q, "tid").equals(r.uid()) || !from.equals(str(q, "status"))) {
            throw new Refuse(0, "订单状态已变化");
        }
        q.addProperty("status", to);
        return q;
    }

    private JsonObject likers(Req r, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : page(rows, r)) {
            JsonObject u = find("users", "uid", str(o, "uid"));
            list.add(obj("uid", str(o, "uid"), "unickname", str(u, "unickname"), "uheader", str(u, "uheader"),
                    "uinfo", str(u, "uinfo"), "created", str(o, "created")));
        }
        return obj("count", rows.size(), "list", list);
    }

    private JsonObject classView(JsonObject c, Req r) {
        JsonObject v = withUser(c);
        List<JsonObject> guests = new ArrayList<>();
        for (JsonObject i : where("invitations", o -> str(o, "cid").equals(str(c, "id")))) {
            JsonObject g = brief(str(i, "uid"));
            put(g, "status", str(i, "status"));
            guests.add(g);
        }
        put(v, "guestslist", guests);
        put(v, "count", count("orders", o -> "smallclass".equals(str(o, "type")) && str(o, "pid").equals(str(c, "id")) && "1".equals(str(o, "ispay"))));
        put(v, "ischoice", str(c, "uid").equals(r.uid()) || bought(r.uid(), "smallclass", str(c, "id")) ? "1" : "0");
        // seconds left until the class starts (0 once it may be opened)
        put(v, "stime", String.valueOf(Math.max(0, (long) (num(str(c, "start")) - num(now())))));
        return v;
    }

    private static void splitList(JsonObject o, String key) {
        if (o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsString().trim().startsWith("[")) {
            o.add(key, new JsonParser().parse(o.get(key).getAsString()));
        } else if (o.has(key) && o.get(key).isJsonPrimitive()) {
            List<String> l = new ArrayList<>();
            for (String s : o.get(key).getAsString().split("[,$|]+")) {
                if (!s.isEmpty()) {
                    l.add(s);
                }
            }
            put(o, key, l);
        }
    }
}
