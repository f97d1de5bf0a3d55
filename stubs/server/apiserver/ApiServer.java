// Stand-in for the app's HTTP backend, used for local runs and tests (not the real service).
// One server answers for all four app hosts (api.example, api.service.example, backend.example,
// media.example): the app swaps each host for base(). Routing, sessions, error bodies, media files
// and the small /_test/ surface live here; the endpoint handlers are in Social and Studio.
package apiserver;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import static apiserver.Json.obj;

public final class ApiServer {
    static final String JSON = "application/json; charset=utf-8";
    private final HttpServer http;
    private final ExecutorService pool;
    Store store = new Store();
    private final List<Route> routes = new ArrayList<>();

    interface Handler { Object handle(Req r) throws Exception; }
    record Route(String method, Pattern pattern, Handler h, boolean open, java.util.function.ToLongFunction<Store> maxBody) { }

    /** An error answer: status, code, human text and optional extra body fields. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code; final Map<String, Object> extra = new LinkedHashMap<>();
        ApiError(int status, String code, String human) { super(human); this.status = status; this.code = code; }
        ApiError with(String k, Object v) { extra.put(k, v); return this; }
    }
    static ApiError err(int status, String code, String human) { return new ApiError(status, code, human); }

    /** A non-JSON answer (media, pages). */
    record Resp(int status, String type, byte[] body) { }

    static final class Req {
        final HttpExchange ex; final String method, path; final Map<String, String> q = new LinkedHashMap<>();
        final Store s; byte[] body = new byte[0]; Matcher m; boolean svc;
        Store.User user; String guest; private Map<String, Object> json;
        Req(HttpExchange ex, Store s) {
            this.ex = ex; this.s = s; method = ex.getRequestMethod(); path = ex.getRequestURI().getRawPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                q.put(form(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : form(kv.substring(i + 1)));
            }
        }
        String p(String k) { return q.getOrDefault(k, ""); }
        int pi(String k, int def) { try { return Integer.parseInt(p(k)); } catch (NumberFormatException e) { return def; } }
        String g(int i) { return dec(m.group(i)); }
        String header(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        Map<String, Object> json() {
            if (json == null) {
                try { json = Json.map(Json.parse(new String(body, StandardCharsets.UTF_8))); } catch (RuntimeException e) { json = null; }
                if (json == null) throw err(400, "bad_json", "请求格式不对");
            }
            return json;
        }
        String b(String k) { return Json.str(json(), k); }
        long bn(String k, long def) { return Json.num(json(), k, def); }
        boolean bb(String k) { return Json.bool(json(), k); }
        /** The signed-in user, or 401 need_login for guests and anonymous callers. */
        Store.User need() { if (user == null) throw err(401, "need_login", "请先登录"); return user; }
        Store.User needMember() { Store.User u = need(); if (!s.member(u)) throw err(403, "member_required", "这个功能仅限会员"); return u; }
        String viewerKey() { return user != null ? "u:" + user.uid : guest != null ? "g:" + guest : "a:"; }
        String base() { String h = header("Host"); return "http://" + (h.isEmpty() ? "127.0.0.1" : h); }
    }

    /** Path segments keep "+" as is; query values are form-encoded ("+" is a space). */
    static String dec(String s) { return form(s.replace("+", "%2B")); }
    static String form(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        Social.register(this);
        Studio.register(this);
        registerMedia();
        registerTest();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free port). */
    public static ApiServer start(int port) {
        try { ApiServer s = new ApiServer(port); s.http.start(); return s; }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public int port() { return http.getAddress().getPort(); }
    public String base() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("api stand-in listening on " + s.base());
        Thread.currentThread().join();
    }

    void route(String method, String regex, Handler h) { routes.add(new Route(method, Pattern.compile(regex), h, false, s -> 8L << 20)); }
    /** A route that ignores a stale token or guest id (sign-in, guest creation, media, test hooks). */
    void open(String method, String regex, Handler h) { routes.add(new Route(method, Pattern.compile(regex), h, true, s -> 8L << 20)); }
    /** A raw-body upload route whose size limit is read from the state. */
    void upload(String method, String regex, Handler h, java.util.function.ToLongFunction<Store> max) { routes.add(new Route(method, Pattern.compile(regex), h, false, max)); }

    // ------------------------------------------------------------------ dispatch
    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, store);
            Object out;
            try { out = dispatch(r); }
            catch (ApiError e) { out = errorBody(r, e); }
            catch (Exception e) { e.printStackTrace(); out = errorBody(r, err(500, "server", "服务器出错了")); }
            if (out instanceof Resp) send(ex, (Resp) out);
            else send(ex, new Resp(200, JSON, Json.write(out).getBytes(StandardCharsets.UTF_8)));
        } finally { ex.close(); }
    }

    private Object dispatch(Req r) throws Exception {
        Route hit = null; boolean pathKnown = false;
        for (Route rt : routes) {
            Matcher m = rt.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (rt.method.equals(r.method) || (rt.method.equals("GET") && r.method.equals("HEAD"))) { hit = rt; r.m = m; break; }
        }
        // api.service.example and backend.example callers (and the check-in pair call) read "error" as display text
        r.svc = r.path.startsWith("/app/api/studio/") || r.path.matches("/app/api/contest/[^/]+/upload") || r.path.equals("/app/api/checkin");
        if (hit == null) {
            drain(r.ex.getRequestBody());
            throw pathKnown ? err(405, "method", "不支持的请求方式") : err(404, "not_found", "没有这个接口");
        }
        long max = hit.maxBody.applyAsLong(r.s);
        if (!readBody(r, max)) {
            int mb = (int) (max >> 20);
            throw err(413, "too_big", mb > 0 ? "文件超过 " + mb + "MB，压缩一下再传" : "文件太大了");
        }
        synchronized (this) {
            r.s.tick();
            if (r.path.startsWith("/app/") && !r.path.startsWith("/app/hk/")) resolveSession(r, hit.open);
            return hit.h.handle(r);
        }
    }

    /** Bearer token first, then X-Guest. Unknown values answer 401 token_invalid / guest_invalid. */
    static void resolveSession(Req r, boolean open) {
        String auth = r.header("Authorization");
        if (auth.startsWith("Bearer ") && !auth.substring(7).trim().isEmpty()) {
            String t = auth.substring(7).trim();
            String uid = r.s.tokens.get(t);
            if (uid != null) { r.user = r.s.user(uid); return; }
            if (!open) throw err(401, "token_invalid", "登录已过期，请重新登录");
            return;
        }
        List<String> gh = r.ex.getRequestHeaders().get("X-Guest");
        if (gh != null && !gh.isEmpty()) {
            String gid = gh.get(0).trim();
            if (r.s.guests.containsKey(gid)) r.guest = gid;
            else if (!open) throw err(401, "guest_invalid", "游客身份失效了");
        }
    }

    private boolean readBody(Req r, long max) throws IOException {
        InputStream in = r.ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        long total = 0; int n;
        while ((n = in.read(buf)) > 0) {
            total += n;
            if (total > max) { drain(in); return false; }
            out.write(buf, 0, n);
        }
        r.body = out.toByteArray();
        return true;
    }
    private static void drain(InputStream in) throws IOException { byte[] b = new byte[65536]; while (in.read(b) > 0) { } }

    private static Resp errorBody(Req r, ApiError e) {
        Map<String, Object> m = obj("code", e.code, "error", r.svc ? e.getMessage() : e.code, "msg", e.getMessage());
        m.putAll(e.extra);
        return new Resp(e.status, JSON, Json.write(m).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Resp resp) throws IOException {
        int status = resp.status; byte[] body = resp.body;
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", resp.type);
        h.set("Cache-Control", "no-store");
        int from = 0, to = body.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (status == 200 && !resp.type.equals(JSON) && range != null && range.startsWith("bytes=")) {
            h.set("Accept-Ranges", "bytes");
            try {
                String[] p = range.substring(6).split(",")[0].split("-", -1);
                if (p[0].isEmpty()) from = Math.max(0, body.length - Integer.parseInt(p[1]));
                else { from = Integer.parseInt(p[0]); if (!p[1].isEmpty()) to = Math.min(to, Integer.parseInt(p[1])); }
                if (from > to) { h.set("Content-Range", "bytes */" + body.length); ex.sendResponseHeaders(416, -1); return; }
                h.set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                status = 206;
            } catch (RuntimeException e) { from = 0; to = body.length - 1; }
        }
        int len = to - from + 1;
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || len == 0 ? -1 : len);
        if (!head && len > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body, from, len); }
    }

    static Resp bytes(String type, byte[] b) { return new Resp(200, type, b); }
    static Resp html(String s) { return bytes("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    // ------------------------------------------------------------------ media and pages
    private void registerMedia() {
        open("GET", "/media/img/([\\w.-]+)\\.png", r -> bytes("image/png", Media.png(r.g(1))));
        open("GET", "/app/awards/([\\w.-]+)\\.png", r -> bytes("image/png", Media.png("award-" + r.g(1))));
        open("GET", "/media/avatar/(\\d+)\\.jpg", r -> {
            Store.User u = r.s.user(r.g(1));
            if (u == null) throw err(404, "not_found", "没有这个头像");
            return u.avatar != null ? bytes("image/jpeg", u.avatar) : bytes("image/jpeg", Media.jpeg("avatar-" + u.uid));
        });
        open("GET", "/media/(video|preview)/(\\d+)\\.mp4", r -> {
            Store.Post p = r.s.posts.get(r.g(2));
            if (p == null || "gone".equals(p.status)) throw err(410, "gone", "视频已删除");
            if ("down".equals(p.status)) throw err(403, "down", "视频已下架");
            if (r.g(1).equals("video") && p.memberOnly) throw err(403, "member", "请用会员地址播放");
            return bytes(p.videoType, p.video != null ? p.video : Media.mp4());
        });
        // Full member videos: Bearer token required (the player adds it for /app/hk/ paths).
        open("GET", "/app/hk/video/(\\d+)\\.mp4", r -> {
            String auth = r.header("Authorization");
            String uid = auth.startsWith("Bearer ") ? r.s.tokens.get(auth.substring(7).trim()) : null;
            if (uid == null) throw err(401, auth.isEmpty() ? "need_login" : "token_invalid", "请先登录");
            Store.Post p = r.s.posts.get(r.g(1));
            if (p == null || "gone".equals(p.status)) throw err(410, "gone", "视频已删除");
            if (!r.s.fullAccess(r.s.user(uid), p) || "down".equals(p.status)) throw err(403, "member_required", "会员才能看完整版");
            return bytes(p.videoType, p.video != null ? p.video : Media.mp4());
        });
        open("GET", "/media/job/(\\w+)\\.mp4", r -> {
            Store.Job j = r.s.jobs.get(r.g(1));
            if (j == null || !"done".equals(j.status)) throw err(404, "not_found", "视频不存在");
            return bytes("video/mp4", Media.mp4());
        });
        open("GET", "/media/upload/(\\w+)", r -> {
            Store.Upload u = r.s.uploads.get(r.g(1));
            if (u == null || u.expiresAt <= r.s.now()) throw err(410, "expired", "素材已过期");
            return bytes(u.type, u.bytes);
        });
        open("GET", "/media/wardrobe/(\\w+)\\.png", r -> bytes("image/png", Media.png("wardrobe-" + r.g(1))));
        open("GET", "/app/photos-native", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Store.Photo p : r.s.photos.values())
                l.add(obj("id", p.id, "kind", p.kind, "title", p.title, "images", p.images, "uid", p.uid, "nick", r.s.nick(r.s.user(p.uid))));
            return html(Media.photoPage(l));
        });
        open("GET", "/s/(\\d+)", r -> html(Media.simplePage("分享的作品", "用 App 打开作品 " + r.g(1))));
        open("GET", "/app/download", r -> html(Media.simplePage("下载 App", "版本 " + r.s.release.get("versionName"))));
        open("GET", "/app/topup", r -> html(Media.simplePage("充值卡", "本地测试服务器不出售充值卡。")));
    }

    // ------------------------------------------------------------------ test-only endpoints
    private void registerTest() {
        open("GET", "/_test/code", r -> {
            String email = r.p("email").toLowerCase(Locale.ROOT), purpose = r.p("purpose");
            String[] best = null; String bestPurpose = "";
            for (Map.Entry<String, String[]> e : r.s.codes.entrySet()) {
                String[] k = e.getKey().split("\\|", 2);
                if (!k[0].equals(email) || (!purpose.isEmpty() && !k[1].equals(purpose))) continue;
                if (best == null || Long.parseLong(e.getValue()[1]) > Long.parseLong(best[1])) { best = e.getValue(); bestPurpose = k[1]; }
            }
            if (best == null) throw err(404, "no_code", "没有发过验证码");
            return obj("email", email, "purpose", bestPurpose, "code", best[0], "expiresAt", Long.parseLong(best[2]));
        });
        open("POST", "/_test/wallet", r -> {
            Store.User u = testUser(r);
            u.wallet = Math.round(Double.parseDouble(r.b("amount").isEmpty() ? "0" : r.b("amount")) * 100);
            return obj("uid", u.uid, "walletYuan", Studio.yuan(u.wallet));
        });
        open("POST", "/_test/credits", r -> { Store.User u = testUser(r); u.credits = r.bn("amount", 0); return obj("uid", u.uid, "credits", u.credits); });
        open("POST", "/_test/posts", r -> {
            Store.User u = testUser(r);
            for (long i = r.bn("count", 0); i > 0; i--) r.s.addPost(r.s.id(), u.uid, r.b("title") + " " + i, 15, i * Store.MIN);
            return obj("posts", r.s.posts.size());
        });
        open("POST", "/_test/card", r -> {
            String code = r.b("code").trim();
            if (code.isEmpty()) throw err(400, "bad_card", "code required");
            r.s.cards.put(code, Math.round(Double.parseDouble(r.b("amount").isEmpty() ? "0" : r.b("amount")) * 100));
            r.s.usedCards.remove(code);
            return obj("code", code, "yuan", Studio.yuan(r.s.cards.get(code)));
        });
        open("POST", "/_test/clock", r -> { r.s.clockOffset += r.bn("advanceMs", 0); r.s.tick(); return obj("now", r.s.now(), "offsetMs", r.s.clockOffset); });
        open("POST", "/_test/limits", r -> {
            r.s.contestUploadMax = r.bn("contestUploadBytes", r.s.contestUploadMax);
            r.s.studioUploadMax = r.bn("studioUploadBytes", r.s.studioUploadMax);
            return obj("contestUploadBytes", r.s.contestUploadMax, "studioUploadBytes", r.s.studioUploadMax);
        });
        open("POST", "/_test/version", r -> {
            for (String k : List.of("versionCode", "minVersionCode")) if (r.json().containsKey(k)) r.s.release.put(k, r.bn(k, 0));
            for (String k : List.of("versionName", "url")) if (r.json().containsKey(k)) r.s.release.put(k, r.b(k));
            return r.s.release;
        });
        open("POST", "/_test/reset", r -> { store = new Store(); return obj("ok", true); });
        open("GET", "/_test/user/(\\d+)", r -> {
            Store.User u = r.s.user(r.g(1));
            if (u == null) throw err(404, "no_user", "no such user");
            List<Object> folders = new ArrayList<>();
            for (Store.Folder f : u.folders.values()) {
                List<Object> pids = new ArrayList<>();
                for (Map.Entry<String, Set<String>> e : u.favIn.entrySet()) if (e.getValue().contains(f.fid)) pids.add(e.getKey());
                folders.add(obj("fid", f.fid, "name", f.name, "pids", pids));
            }
            List<Object> orders = new ArrayList<>();
            for (Store.Order o : r.s.orders.values()) if (o.uid.equals(u.uid)) orders.add(obj("orderId", o.id, "kind", o.kind, "plan", o.plan, "yuan", Studio.yuan(o.cents), "status", o.status));
            int toks = 0; for (String v : r.s.tokens.values()) if (v.equals(u.uid)) toks++;
            return obj("uid", u.uid, "email", u.email, "nick", u.nick, "hasPassword", !u.password.isEmpty(), "telegram", u.telegram,
                "tier", r.s.tier(u), "memberUntil", u.memberUntil, "walletYuan", Studio.yuan(u.wallet), "credits", u.credits, "tipTotal", u.tipTotal,
                "following", new ArrayList<>(u.following), "blocked", new ArrayList<>(u.blocked), "favs", new ArrayList<>(u.favAt.keySet()),
                "folders", folders, "tplUnlocked", new ArrayList<>(u.tplUnlocked), "sameUnlocked", new ArrayList<>(u.sameUnlocked),
                "wardrobeFav", new ArrayList<>(u.wardrobeFav), "checkins", new ArrayList<>(u.checkins), "notes", u.notes, "readAt", u.readAt,
                "tokens", toks, "orders", orders, "avatar", r.s.avatar(u));
        });
        open("GET", "/_test/post/(\\d+)", r -> {
            Store.Post p = r.s.posts.get(r.g(1));
            if (p == null) throw err(404, "no_post", "no such post");
            List<Object> cs = new ArrayList<>();
            for (Store.Comment c : r.s.comments.values()) if (c.pid.equals(p.pid))
                cs.add(obj("cid", c.cid, "uid", c.uid, "text", c.text, "parent", c.parent, "held", c.held, "likes", c.likes.size(), "reports", c.reports.size()));
            List<Object> entries = new ArrayList<>();
            for (Store.Contest c : r.s.contests.values()) { Store.Entry e = c.entries.get(p.pid); if (e != null) entries.add(obj("contest", c.id, "status", e.status, "boost", e.boost, "heat", r.s.heat(e))); }
            return obj("pid", p.pid, "uid", p.uid, "title", p.title, "status", p.status, "memberOnly", p.memberOnly, "likes", new ArrayList<>(p.likes.keySet()),
                "favs", new ArrayList<>(p.favs.keySet()), "shares", p.shares, "views", p.views, "reports", new ArrayList<>(p.reports), "comments", cs,
                "contests", entries, "dur", p.dur, "hasUpload", p.video != null);
        });
        open("GET", "/_test/state", r -> {
            Store s = r.s;
            List<Object> jobs = new ArrayList<>(), tpls = new ArrayList<>(), drafts = new ArrayList<>(), orders = new ArrayList<>(), quotes = new ArrayList<>();
            for (Store.Job j : s.jobs.values()) jobs.add(obj("id", j.id, "uid", j.uid, "status", j.status, "cost", j.cost, "draftId", j.draftId, "pid", j.pid, "tplId", j.tplId));
            for (Store.Template t : s.templates.values()) tpls.add(obj("id", t.id, "uid", t.uid, "title", t.title, "status", t.status, "price", t.price, "uses", t.uses, "likes", t.likes.size(), "unlocks", new ArrayList<>(t.unlocks)));
            for (Store.Draft d : s.drafts.values()) drafts.add(obj("id", d.id, "uid", d.uid, "jobId", d.jobId, "title", d.title));
            for (Store.Order o : s.orders.values()) orders.add(obj("orderId", o.id, "uid", o.uid, "kind", o.kind, "plan", o.plan, "yuan", Studio.yuan(o.cents), "status", o.status));
            for (Store.Quote q : s.quotes.values()) quotes.add(obj("quoteId", q.id, "uid", q.uid, "cost", q.cost, "expiresAt", q.expiresAt, "used", q.used));
            return obj("now", s.now(), "users", s.users.size(), "posts", s.posts.size(), "comments", s.comments.size(), "guests", s.guests.size(),
                "jobs", jobs, "templates", tpls, "drafts", drafts, "orders", orders, "quotes", quotes, "uploads", s.uploads.size(),
                "searchCounts", s.searchCounts);
        });
    }

    private static Store.User testUser(Req r) {
        Store.User u = r.s.user(r.b("uid"));
        if (u == null) throw err(404, "no_user", "no such user");
        return u;
    }
}
