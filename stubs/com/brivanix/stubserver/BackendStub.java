package com.brivanix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend: the API hosts api.example and gj.example, the update host
 * download.example, the font host downloads.example and the file URLs its JSON hands out
 * (http://gj.example/files/...). Its content comes from stubs/data (backend.json and the files
 * beside it); counters, collections, captions, users, SMS codes and sessions live in memory.
 * The app reaches it through the JVM proxy setting (http.proxyHost/http.proxyPort), so requests
 * come in proxy form (absolute URI); origin-form requests are routed by path as well. The sign-in
 * platforms' profile hosts (graph.qq.com, api.weibo.com, api.weixin.qq.com) arrive over https
 * through PlatformTlsProxy and are answered here too.
 */
public final class BackendStub {

    static final String FILES_URL = "http://gj.example/files/";
    static final String PLUGIN_URL = "http://download.example/plugin/";
    static final Set<String> HOSTS = Set.of("api.example", "gj.example", "download.example", "downloads.example");
    static final long HOUR = 3600_000L;
    static final long CODE_TTL = 10 * 60_000L;
    static final int MAX_SMS = 5, MAX_CODE_TRIES = 5;

    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final JSONObject data;
    private final JSONObject update;
    private final long startMs = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();

    private final List<String> tagOrder = new ArrayList<>();
    private final List<Res> resources = new ArrayList<>();
    private final Map<Integer, Res> resById = new HashMap<>();
    private final Map<Integer, List<JSONObject>> danmaku = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();     // "phone:N" or "TYPE:openid"
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // cookie -> uid
    private final Map<String, LinkedHashSet<Integer>> collections = new HashMap<>();
    private final Map<String, Verification> verifications = new HashMap<>();
    private final Map<String, Deque<Long>> smsTimes = new HashMap<>();
    private final Set<String> editors = new LinkedHashSet<>();
    private int nextDanmakuId = 1, nextUid = 20001;
    private String[] savedProxy;
    private final PlatformTlsProxy tls; // https side of the proxy setting, for the sign-in platforms' hosts
    volatile boolean verbose;

    static final class Res {
        int resId, type, forward, view, width, height;
        String title, gif, stag, tag, pinyin, avatar;
        long timestamp;
    }

    static final class User {
        String uid, phone, pwd, nick = "", sg = "", avurl = "", avurlBig = "", xp, key;
        int gd;
        long pver = 1;
    }

    static final class Verification {
        String code;
        boolean forget;
        long issued;
        int tries;
    }

    static final class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    static final class Reply {
        int status = 200;
        String type;
        byte[] body;
        File file;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(Object o) {
            return text(JSON.toJSONString(o), "application/json; charset=utf-8");
        }

        static Reply text(String s, String type) {
            Reply r = new Reply();
            r.body = s.getBytes(StandardCharsets.UTF_8);
            r.type = type;
            return r;
        }
    }

    private BackendStub(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "backend.json").toPath()),
                StandardCharsets.UTF_8));
        update = data.getJSONObject("update");
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        tls = new PlatformTlsProxy(dataDir, port == 0 ? 0 : port + 1, port());
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) with the data of stubs/data. */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port, findDataDir());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Points the JVM's plain-http proxy at this stand-in, and its https proxy (with a trusted
     * certificate) at the sign-in platforms' profile hosts it answers; stop() puts the old values back.
     */
    public synchronized BackendStub useAsProxy() {
        if (savedProxy == null) {
            savedProxy = new String[]{System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        tls.useAsProxy();
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        tls.stop();
        if (savedProxy != null) {
            restore("http.proxyHost", savedProxy[0]);
            restore("http.proxyPort", savedProxy[1]);
            savedProxy = null;
        }
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** The last SMS code issued for this phone (no real SMS is sent). */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** Opens a session for an account of the data file or a registered phone; returns its cookie. */
    public synchronized String signIn(String phone) {
        User u = users.get("phone:" + phone);
        if (u == null) {
            throw new IllegalArgumentException("no account " + phone);
        }
        return newSession(u);
    }

    /** One resource as the lists serve it to a visitor without a session, or null. */
    public synchronized JSONObject resource(int resId) {
        Res r = resById.get(resId);
        return r == null ? null : toJson(r, null);
    }

    /** Overrides an entry of the update description (VERNAME, VERCODE, apk, DESC, V-, A, N, TV). */
    public synchronized void setUpdate(String key, Object value) {
        update.put(key, value);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendStub stub = start(port);
        stub.verbose = true;
        System.out.println("Backend stand-in on 127.0.0.1:" + stub.port() + ", data " + stub.dataDir);
        System.out.println("Point the app at it with: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + stub.port());
        System.out.println("  and for the sign-in platforms' hosts: -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="
                + stub.tls.port() + " -Djavax.net.ssl.trustStore=" + new File(stub.dataDir, PlatformTlsProxy.KEY_FILE)
                + " -Djavax.net.ssl.trustStorePassword=" + new String(PlatformTlsProxy.PASSWORD));
        System.out.println("Try: curl -x 127.0.0.1:" + stub.port() + " http://gj.example/dx/tags/show");
    }

    static File findDataDir() {
        String prop = System.getProperty("bbtv.stub.data");
        if (prop != null) {
            return new File(prop);
        }
        List<File> roots = new ArrayList<>();
        roots.add(new File("").getAbsoluteFile());
        try {
            roots.add(new File(BackendStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
        }
        for (File root : roots) {
            for (File d = root; d != null; d = d.getParentFile()) {
                for (String sub : new String[]{"stubs/data", "main/stubs/data"}) {
                    File f = new File(d, sub);
                    if (new File(f, "backend.json").isFile()) {
                        return f;
                    }
                }
            }
        }
        throw new IllegalStateException("stubs/data/backend.json not found; set -Dbbtv.stub.data");
    }

    // ---------------------------------------------------------------- data

    private void load() {
        for (Object o : data.getJSONArray("tags")) {
            tagOrder.add(((JSONObject) o).getString("name"));
        }
        List<String> cols = data.getJSONArray("resColumns").toJavaList(String.class);
        for (Object g : data.getJSONArray("resources")) {
            JSONObject group = (JSONObject) g;
            for (Object row : group.getJSONArray("items")) {
                JSONArray a = (JSONArray) row;
                Res r = new Res();
                r.resId = a.getIntValue(cols.indexOf("resId"));
                r.title = a.getString(cols.indexOf("title"));
                r.gif = a.getString(cols.indexOf("gif"));
                r.forward = a.getIntValue(cols.indexOf("forward"));
                r.view = a.getIntValue(cols.indexOf("view"));
                r.timestamp = startMs - a.getLongValue(cols.indexOf("ageHours")) * HOUR;
                int t = cols.indexOf("type");
                r.type = a.size() > t ? a.getIntValue(t) : 0;
                r.stag = group.getString("stag");
                r.tag = group.getString("tag");
                r.pinyin = group.getString("pinyin");
                r.avatar = group.getString("avatar");
                readGifSize(r);
                resources.add(r);
                resById.put(r.resId, r);
            }
        }
        for (Object o : data.getJSONArray("danmaku")) {
            JSONObject d = (JSONObject) o;
            addDanmaku(d.getIntValue("resId"), d.getIntValue("id"), d.getIntValue("uid"), d.getJSONObject("info"));
        }
        for (Object o : data.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            User u = new User();
            u.uid = a.getString("uid");
            u.phone = a.getString("phone");
            u.pwd = a.getString("pwd");
            u.nick = a.getString("nick");
            u.gd = a.getIntValue("gd");
            String av = a.getString("avatar");
            u.avurl = av == null || av.isEmpty() ? "" : FILES_URL + "avatar/" + av + ".png";
            u.avurlBig = u.avurl;
            addUser("phone:" + u.phone, u);
        }
        editors.addAll(data.getJSONArray("editors").toJavaList(String.class));
    }

    private void readGifSize(Res r) {
        try {
            byte[] h = Files.readAllBytes(gifFile(r).toPath());
            r.width = (h[6] & 0xff) | (h[7] & 0xff) << 8;
            r.height = (h[8] & 0xff) | (h[9] & 0xff) << 8;
        } catch (IOException e) {
            throw new IllegalStateException("missing gif for resource " + r.resId, e);
        }
    }

    private File gifFile(Res r) {
        return new File(dataDir, "files/gif/" + r.gif + ".gif");
    }

    private JSONObject addDanmaku(int resId, int id, int uid, JSONObject info) {
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("uid", uid);
        d.put("info", info);
        danmaku.computeIfAbsent(resId, k -> new ArrayList<>()).add(d);
        nextDanmakuId = Math.max(nextDanmakuId, id + 1);
        return d;
    }

    private void addUser(String key, User u) {
        u.key = key;
        u.xp = token(8);
        users.put(key, u);
        usersByUid.put(u.uid, u);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private JSONObject toJson(Res r, User viewer) {
        JSONObject o = new JSONObject(true);
        List<JSONObject> dm = danmaku.getOrDefault(r.resId, List.of());
        String base = FILES_URL + "res/" + r.resId;
        o.put("resId", r.resId);
        o.put("title", r.title);
        o.put("url", base + ".gif");
        o.put("thumb", base + "_t.png");
        o.put("cthumb", base + "_c.png");
        o.put("timestamp", r.timestamp);
        o.put("iscoll", viewer != null && collections.getOrDefault(viewer.uid, new LinkedHashSet<>()).contains(r.resId));
        o.put("alreadyEdited", !dm.isEmpty());
        o.put("danmaku", dm);
        o.put("tags", r.tag);
        o.put("super_tag", r.stag);
        o.put("avatar", FILES_URL + "avatar/" + r.avatar + ".png");
        o.put("pinyin", r.pinyin);
        o.put("forward", r.forward);
        o.put("view", r.view);
        o.put("width", r.width);
        o.put("height", r.height);
        o.put("type", r.type);
        return o;
    }

    // ---------------------------------------------------------------- http

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            Map<String, String> q = params(uri.getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex.getRequestMethod(), host, path, q, body, ex.getRequestHeaders().getFirst("X-CK"));
            }
        } catch (ApiError e) {
            JSONObject err = new JSONObject(true);
            err.put("errorCode", e.code);
            err.put("errorMsg", e.getMessage());
            reply = Reply.json(err);
            reply.status = e.status;
        } catch (RuntimeException e) {
            reply = Reply.text("{\"errorCode\":500,\"errorMsg\":\"" + e + "\"}", "application/json; charset=utf-8");
            reply.status = 500;
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        }
        send(ex, reply);
    }

    private void send(HttpExchange ex, Reply r) throws IOException {
        try (HttpExchange e = ex) {
            byte[] body = r.body;
            if (r.file != null) {
                body = range(r, ex.getRequestHeaders().getFirst("Range"));
            }
            r.headers.forEach(e.getResponseHeaders()::set);
            if (r.type != null) {
                e.getResponseHeaders().set("Content-Type", r.type);
            }
            if ("HEAD".equals(ex.getRequestMethod())) {
                e.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                e.sendResponseHeaders(r.status, -1);
                return;
            }
            e.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = e.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Reads the file of a reply, cut to the asked byte range (200 whole, 206 part, 416 none). */
    private static byte[] range(Reply r, String header) throws IOException {
        byte[] all = Files.readAllBytes(r.file.toPath());
        long len = all.length;
        r.headers.put("Accept-Ranges", "bytes");
        Matcher m = header == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(header.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            return all;
        }
        long from, to;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, len - Long.parseLong(m.group(2)));
            to = len - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        }
        if (from >= len || from > to) {
            r.status = 416;
            r.headers.put("Content-Range", "bytes */" + len);
            return new byte[0];
        }
        r.status = 206;
        r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(all, (int) from, part, 0, part.length);
        return part;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The JSON object of a request body; a form-encoded body or the query serves as well. */
    private static JSONObject body(byte[] body, Map<String, String> q) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            try {
                return JSON.parseObject(s);
            } catch (RuntimeException e) {
                throw new ApiError(400, 1, "bad json");
            }
        }
        JSONObject o = new JSONObject();
        o.putAll(q);
        o.putAll(params(s));
        return o;
    }

    private static String hostOf(String path) {
        if (path.startsWith("/v3/")) {
            return "api.example";
        } else if (path.startsWith("/dx/") || path.startsWith("/files/")) {
            return "gj.example";
        } else if (path.startsWith("/plugin/")) {
            return "download.example";
        } else if (path.startsWith("/app/ttc/")) {
            return "downloads.example";
        } else if (path.equals("/user/get_user_info")) {
            return "graph.qq.com";
        } else if (path.equals("/2/users/show.json")) {
            return "api.weibo.com";
        } else if (path.equals("/sns/userinfo")) {
            return "api.weixin.qq.com";
        }
        return null;
    }

    private Reply route(String method, String host, String path, Map<String, String> q, byte[] raw, String cookie) {
        boolean loopback = host.isEmpty() || host.equals("localhost") || host.startsWith("127.");
        if (!loopback && !HOSTS.contains(host) && !PlatformTlsProxy.HOSTS.contains(host)) {
            throw new ApiError(502, 502, "unknown host " + host);
        }
        String expected = hostOf(path);
        if (expected == null || !loopback && !expected.equals(host)) {
            throw new ApiError(404, 404, "no such path " + path);
        }
        boolean get = method.equals("GET") || method.equals("HEAD");
        if (path.startsWith("/files/") || path.startsWith("/plugin/") || path.startsWith("/app/ttc/")) {
            need(get);
            return files(path);
        }
        User viewer = cookie == null ? null : usersByUid.get(sessions.get(cookie));
        switch (path) {
            case "/dx/tags/show":
                need(get);
                return Reply.json(tags(q));
            case "/dx/res/show":
                need(get);
                return Reply.json(show(q, viewer));
            case "/dx/res/newest":
                need(get);
                return Reply.json(newest(q, viewer));
            case "/dx/res/view":
                need(get);
                return Reply.json(count(q, "view"));
            case "/dx/res/forward":
                need(get);
                session(viewer); // a share counts only for a signed-in user
                return Reply.json(count(q, "forward"));
            case "/dx/res/collection":
                need(get);
                return Reply.json(collect(q, session(viewer)));
            case "/dx/res/collection/get":
                need(get);
                return Reply.json(collected(q, session(viewer)));
            case "/dx/danmaku/create":
                need(method.equals("POST"));
                return Reply.json(createDanmaku(body(raw, q), session(viewer)));
            case "/dx/danmaku/show":
                need(get);
                return Reply.json(showDanmaku(q));
            case "/dx/joker":
                need(get);
                JSONObject j = new JSONObject();
                j.put("joker", isEditor(session(viewer)));
                return Reply.json(j);
            case "/v3/users":
                need(method.equals("POST"));
                return Reply.json(postUser(body(raw, q)));
            case "/v3/users/verifications":
                need(method.equals("POST"));
                return Reply.json(verification(body(raw, q)));
            case "/v3/users/sessions":
                need(method.equals("POST"));
                return Reply.json(phoneLogin(body(raw, q)));
            case "/v3/users/profile":
                need(method.equals("PUT") || method.equals("POST"));
                return Reply.json(profile(body(raw, q), session(viewer)));
            case "/user/get_user_info":
            case "/2/users/show.json":
            case "/sns/userinfo":
                need(get);
                return Reply.json(platformProfile(expected, q));
            default:
                if (path.startsWith("/dx/res/top/")) {
                    need(get);
                    return Reply.json(top(path.substring("/dx/res/top/".length()), viewer));
                }
                throw new ApiError(404, 404, "no such path " + path);
        }
    }

    private static void need(boolean methodOk) {
        if (!methodOk) {
            throw new ApiError(405, 405, "method not allowed");
        }
    }

    private static User session(User viewer) {
        if (viewer == null) {
            throw new ApiError(401, 10, "not logged in");
        }
        return viewer;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, 1, "bad " + key);
        }
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q, int defLimit) {
        int of = Math.max(0, intParam(q, "of", 0));
        int lm = intParam(q, "lm", defLimit);
        int end = lm <= 0 ? list.size() : (int) Math.min(list.size(), (long) of + lm);
        return of >= end ? List.of() : new ArrayList<>(list.subList(of, end));
    }

    private Res res(Map<String, String> q) {
        Res r = resById.get(intParam(q, "resId", -1));
        if (r == null) {
            throw new ApiError(404, 12, "no such resource");
        }
        return r;
    }

    // ---------------------------------------------------------------- gj.example

    private JSONArray tags(Map<String, String> q) {
        boolean hotOnly = intParam(q, "hot", 0) == 1;
        List<JSONObject> list = new ArrayList<>();
        for (Object o : data.getJSONArray("tags")) {
            JSONObject t = (JSONObject) o;
            if (hotOnly && !t.getBooleanValue("hot")) {
                continue;
            }
            JSONObject out = new JSONObject(true);
            out.put("id", t.getIntValue("id"));
            out.put("name", t.getString("name"));
            out.put("ct", resources.stream().filter(r -> r.tag.equals(t.getString("name"))).count());
            out.put("hot", t.getBooleanValue("hot"));
            list.add(out);
        }
        return new JSONArray(new ArrayList<>(page(list, q, 0)));
    }

    private static final Comparator<Res> NEWEST =
            Comparator.comparingLong((Res r) -> -r.timestamp).thenComparingInt(r -> -r.resId);

    /** A super tag names a family: "推贱" also holds the items of "推贱置顶". */
    private static boolean inStag(Res r, String stag) {
        return stag == null || stag.isEmpty() || r.stag.startsWith(stag);
    }

    private JSONArray show(Map<String, String> q, User viewer) {
        int type = intParam(q, "type", -1);
        String stag = q.get("stag"), tag = q.get("tag");
        boolean byTag = tag != null && !tag.isEmpty();
        List<Res> list = new ArrayList<>();
        for (Res r : resources) {
            if ((type < 0 || r.type == type) && inStag(r, stag) && (!byTag || r.tag.equals(tag))) {
                list.add(r);
            }
        }
        // without a tag the items come grouped by tag (tag list order), newest first in a group
        Comparator<Res> order = byTag ? NEWEST
                : Comparator.comparingInt((Res r) -> tagIndex(r.tag)).thenComparing(NEWEST);
        list.sort(order);
        return items(page(list, q, 24), viewer);
    }

    private int tagIndex(String tag) {
        int i = tagOrder.indexOf(tag);
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    private JSONArray newest(Map<String, String> q, User viewer) {
        List<Res> list = new ArrayList<>();
        for (Res r : resources) {
            if (inStag(r, q.get("stag"))) {
                list.add(r);
            }
        }
        list.sort(NEWEST);
        return items(page(list, q, 24), viewer);
    }

    private JSONArray top(String n, User viewer) {
        int count;
        try {
            count = Integer.parseInt(n);
        } catch (NumberFormatException e) {
            throw new ApiError(400, 1, "bad count");
        }
        List<Res> list = new ArrayList<>(resources);
        list.sort(Comparator.comparingInt((Res r) -> -r.forward).thenComparingInt(r -> r.resId));
        return items(list.subList(0, Math.max(0, Math.min(count, list.size()))), viewer);
    }

    private JSONArray items(List<Res> list, User viewer) {
        JSONArray a = new JSONArray();
        for (Res r : list) {
            a.add(toJson(r, viewer));
        }
        return a;
    }

    private JSONObject count(Map<String, String> q, String kind) {
        Res r = res(q);
        JSONObject o = new JSONObject(true);
        o.put("resId", r.resId);
        o.put(kind, kind.equals("view") ? ++r.view : ++r.forward);
        return o;
    }

    private JSONObject collect(Map<String, String> q, User user) {
        Res r = res(q);
        LinkedHashSet<Integer> set = collections.computeIfAbsent(user.uid, k -> new LinkedHashSet<>());
        boolean now = !set.remove(r.resId);
        if (now) {
            set.add(r.resId);
        }
        JSONObject o = new JSONObject(true);
        o.put("resId", r.resId);
        o.put("iscoll", now);
        return o;
    }

    private JSONArray collected(Map<String, String> q, User user) {
        List<Res> list = new ArrayList<>();
        for (int id : collections.getOrDefault(user.uid, new LinkedHashSet<>())) {
            list.add(0, resById.get(id));
        }
        return items(page(list, q, 0), user);
    }

    private boolean isEditor(User u) {
        return editors.contains(u.uid) || u.phone != null && editors.contains(u.phone)
                || editors.contains(u.key.substring(u.key.indexOf(':') + 1));
    }

    private JSONObject createDanmaku(JSONObject b, User user) {
        if (!isEditor(user)) {
            throw new ApiError(403, 11, "not an editor");
        }
        Map<String, String> q = new HashMap<>();
        q.put("resId", b.getString("resId"));
        Res r = res(q);
        JSONArray items = b.getJSONArray("data");
        if (items == null) {
            throw new ApiError(400, 1, "no data");
        }
        List<JSONObject> list = danmaku.computeIfAbsent(r.resId, k -> new ArrayList<>());
        for (Object o : items) {
            JSONObject d = (JSONObject) o;
            JSONObject info = d.getJSONObject("info");
            if (info == null) {
                throw new ApiError(400, 1, "no info");
            }
            String id = d.getString("id"); // the app sends none for a new caption
            JSONObject old = null;
            for (JSONObject x : list) {
                if (x.getString("id").equals(id)) {
                    old = x;
                }
            }
            if (old != null) {
                old.put("info", info);
            } else {
                addDanmaku(r.resId, nextDanmakuId, Integer.parseInt(user.uid), info);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("resId", r.resId);
        o.put("danmaku", list);
        return o;
    }

    private JSONArray showDanmaku(Map<String, String> q) {
        Res r = res(q);
        int uid = intParam(q, "uid", 0);
        JSONArray a = new JSONArray();
        for (JSONObject d : danmaku.getOrDefault(r.resId, List.of())) {
            if (uid == 0 || d.getIntValue("uid") == uid) {
                a.add(d);
            }
        }
        return a;
    }

    // ---------------------------------------------------------------- api.example

    private String newSession(User u) {
        String cookie = token(16);
        sessions.put(cookie, u.uid);
        return cookie;
    }

    private JSONObject loginReply(User u, boolean isNew) {
        JSONObject o = new JSONObject(true);
        o.put("uid", u.uid);
        o.put("cookie", newSession(u));
        o.put("xp", u.xp);
        o.put("n", isNew ? 1 : 0);
        o.put("p", profileJson(u));
        return o;
    }

    private static JSONObject profileJson(User u) {
        JSONObject p = new JSONObject(true);
        p.put("nick", u.nick);
        p.put("sg", u.sg);
        p.put("avurl", u.avurl);
        p.put("avurl_big", u.avurlBig);
        p.put("gd", u.gd);
        p.put("pver", u.pver);
        return p;
    }

    private User newUser(String key) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        addUser(key, u);
        return u;
    }

    private static String phone(String p) {
        if (p == null || !p.matches("1\\d{10}")) {
            throw new ApiError(400, 1, "bad phone number");
        }
        return p;
    }

    private JSONObject postUser(JSONObject b) {
        int type = b.getIntValue("type");
        String code = b.getString("code");
        if (type == 2 || type == 7 || type == 8) {
            if (code == null || code.isEmpty()) {
                throw new ApiError(400, 1, "no platform id");
            }
            User u = users.get(type + ":" + code);
            boolean isNew = u == null;
            return loginReply(isNew ? newUser(type + ":" + code) : u, isNew);
        }
        if (type != 4) {
            throw new ApiError(400, 1, "unsupported type " + type);
        }
        String phone = phone(code), pwd = b.getString("pwd");
        Verification v = verifications.get(phone);
        if (v == null || System.currentTimeMillis() - v.issued > CODE_TTL) {
            verifications.remove(phone);
            throw new ApiError(400, 15, "verification code expired");
        }
        if (!v.code.equals(b.getString("vrc"))) {
            if (++v.tries >= MAX_CODE_TRIES) {
                verifications.remove(phone);
                throw new ApiError(429, 24, "too many attempts");
            }
            throw new ApiError(400, 14, "wrong verification code");
        }
        if (pwd == null || pwd.length() < 6) {
            throw new ApiError(400, 1, "password too short");
        }
        User u = users.get("phone:" + phone);
        if (v.forget && u == null) {
            throw new ApiError(404, 19, "phone not registered");
        }
        if (!v.forget && u != null) {
            throw new ApiError(409, 7, "phone already registered");
        }
        verifications.remove(phone);
        boolean isNew = u == null;
        if (isNew) {
            u = newUser("phone:" + phone);
            u.phone = phone;
        }
        u.pwd = pwd;
        return loginReply(u, isNew);
    }

    private JSONObject verification(JSONObject b) {
        String phone = phone(b.getString("phone"));
        boolean forget = "forget_pass".equals(b.getString("from"));
        boolean known = users.containsKey("phone:" + phone);
        if (forget && !known) {
            throw new ApiError(404, 19, "phone not registered");
        }
        if (!forget && known) {
            throw new ApiError(409, 7, "phone already registered");
        }
        long now = System.currentTimeMillis();
        Deque<Long> times = smsTimes.computeIfAbsent(phone, k -> new ArrayDeque<>());
        while (!times.isEmpty() && now - times.peekFirst() > CODE_TTL) {
            times.removeFirst();
        }
        if (times.size() >= MAX_SMS) {
            throw new ApiError(429, 24, "too many requests");
        }
        times.addLast(now);
        Verification v = new Verification();
        v.code = String.format("%06d", random.nextInt(1_000_000));
        v.forget = forget;
        v.issued = now;
        verifications.put(phone, v);
        SMS_CODES.put(phone, v.code);
        JSONObject o = new JSONObject(true);
        o.put("phone", phone);
        o.put("expiresIn", CODE_TTL / 1000);
        return o;
    }

    private JSONObject phoneLogin(JSONObject b) {
        User u = users.get("phone:" + b.getString("id"));
        if (u == null || u.pwd == null || !u.pwd.equals(b.getString("pwd"))) {
            throw new ApiError(401, 13, "wrong phone number or password");
        }
        return loginReply(u, false);
    }

    private JSONObject profile(JSONObject b, User u) {
        if (b.containsKey("nick")) {
            u.nick = b.getString("nick");
        }
        if (b.containsKey("sg")) {
            u.sg = b.getString("sg");
        }
        if (b.containsKey("avurl")) {
            u.avurl = b.getString("avurl");
        }
        if (b.containsKey("avurl_big")) {
            u.avurlBig = b.getString("avurl_big");
        }
        if (b.containsKey("gd")) {
            try {
                u.gd = b.getIntValue("gd");
            } catch (RuntimeException e) {
                throw new ApiError(400, 1, "bad gd");
            }
        }
        u.pver++;
        JSONObject p = profileJson(u);
        p.put("uid", u.uid);
        return p;
    }

    // ---------------------------------------------------------------- sign-in platforms' profiles

    /**
     * The profile a sign-in platform shows for a user id and token that the sign-in stand-in
     * (com.umeng.socialize.controller.UMSocialService) hands out: a nickname and gender derived from
     * the id, an avatar of the file host. Without id or token it answers the platform's error.
     */
    private JSONObject platformProfile(String host, Map<String, String> q) {
        String id = q.getOrDefault(host.equals("api.weibo.com") ? "uid" : "openid", "");
        boolean valid = !id.isEmpty() && !q.getOrDefault("access_token", "").isEmpty();
        String[] avatars = new File(dataDir, "files/avatar").list();
        java.util.Arrays.sort(avatars);
        int h = id.hashCode() & 0x7fffffff;
        String avatar = FILES_URL + "avatar/" + avatars[h % avatars.length];
        boolean female = (h >> 8) % 2 == 1;
        String nick = id.substring(0, Math.min(6, id.length()));
        JSONObject o = new JSONObject(true);
        if (host.equals("graph.qq.com")) {
            o.put("ret", valid ? 0 : -1);
            o.put("msg", valid ? "" : "invalid openid or access_token");
            if (valid) {
                o.put("nickname", "qq_" + nick);
                o.put("gender", female ? "女" : "男");
                o.put("figureurl_qq_1", avatar);
                o.put("figureurl_qq_2", avatar);
            }
        } else if (host.equals("api.weibo.com")) {
            if (!valid) {
                o.put("error", "invalid_access_token");
                o.put("error_code", 21332);
            } else {
                o.put("idstr", id);
                o.put("screen_name", "weibo_" + nick);
                o.put("gender", female ? "f" : "m");
                o.put("profile_image_url", avatar);
                o.put("avatar_large", avatar);
            }
        } else if (!valid) {
            o.put("errcode", 40003);
            o.put("errmsg", "invalid openid or access_token");
        } else {
            o.put("openid", id);
            o.put("nickname", "wx_" + nick);
            o.put("sex", female ? 2 : 1);
            o.put("headimgurl", avatar);
        }
        return o;
    }

    // ---------------------------------------------------------------- files, update, fonts

    private Reply files(String path) {
        if (path.equals("/plugin/GouJian_upgrade.xml")) {
            return Reply.text(updateXml(), "text/xml; charset=utf-8");
        }
        if (path.equals("/plugin/GouJian_warn.json") && update.containsKey("warnText")) {
            return Reply.json(update.getJSONObject("warnText"));
        }
        File f = null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher m = Pattern.compile("/files/res/(\\d+)(\\.gif|_t\\.png|_c\\.png)").matcher(path);
        if (m.matches()) {
            Res r = resById.get(Integer.parseInt(m.group(1)));
            if (r != null) {
                String kind = m.group(2).equals(".gif") ? "gif/" + r.gif + ".gif"
                        : (m.group(2).startsWith("_t") ? "thumb/" : "cthumb/") + r.gif + ".png";
                f = new File(dataDir, "files/" + kind);
            }
        } else if (path.startsWith("/app/ttc/")) {
            String font = name.endsWith(".ttc") ? name.substring(0, name.length() - 4) : name;
            if (data.getJSONArray("fonts").contains(font)) {
                f = new File(dataDir, data.getString("fontFile"));
            }
        } else if (path.startsWith("/plugin/")) {
            if (name.equals(update.getString("apk"))) {
                f = new File(dataDir, "plugin/" + name);
            }
        } else if (!path.contains("..")) {
            f = new File(dataDir, path.substring(1));
        }
        if (f == null || !f.isFile()) {
            throw new ApiError(404, 404, "no such file " + path);
        }
        Reply r = new Reply();
        r.file = f;
        String n = f.getName();
        r.type = n.endsWith(".gif") ? "image/gif" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        return r;
    }

    private String updateXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
        for (String key : new String[]{"VERNAME", "VERCODE", "DESC", "V-", "A", "N", "TV"}) {
            if (update.containsKey(key)) {
                sb.append(xml(key, update.getString(key)));
            }
        }
        sb.append(xml("URL", PLUGIN_URL + update.getString("apk")));
        if (update.containsKey("warnText")) {
            sb.append(xml("TU", PLUGIN_URL + "GouJian_warn.json"));
        }
        return sb.append("</update>\n").toString();
    }

    private static String xml(String tag, String text) {
        String t = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "  <" + tag + ">" + t + "</" + tag + ">\n";
    }
}
