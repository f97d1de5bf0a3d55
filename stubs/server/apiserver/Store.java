// Stand-in for the app's HTTP backend, used for local runs and tests (not the real service).
// In-memory state, the seed data set, and the rules shared by every handler
// (membership, ranks, weekly chart, feed items, background steps driven by the clock).
package apiserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import static apiserver.Json.obj;

final class Store {
    static final ZoneOffset ZONE = ZoneOffset.ofHours(8);
    static final long SEC = 1000, MIN = 60 * SEC, HOUR = 60 * MIN, DAY = 24 * HOUR;
    static final int FAV_WEIGHT = 2, BOOST_WEIGHT = 5, BOOST_CAP = 20, NEW_DAYS = 30, DAILY_POSTS = 10;
    static final String[] TIERS = {"bronze", "silver", "gold", "platinum", "jade", "diamond", "king", "glory", "legend"};
    static final String[] TIER_LABELS = {"青铜", "白银", "黄金", "铂金", "翡翠", "钻石", "王者", "荣耀", "传奇"};
    static final int[] TIER_SCORES = {0, 10, 20, 50, 100, 200, 400, 800, 1500};
    static final int JOB_SECONDS = 8, REVIEW_SECONDS = 30;

    long clockOffset;
    long contestUploadMax = 120L << 20, studioUploadMax = 64L << 20;
    private final SecureRandom rnd = new SecureRandom();
    private long seq = 2000;
    final String secret = hex(16);

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // bearer token -> uid
    final Map<String, Long> guests = new HashMap<>();            // guest id -> created
    final Map<String, String[]> codes = new HashMap<>();         // email|purpose -> {code, sentAt, expiresAt}
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Series> series = new LinkedHashMap<>();
    final Map<String, Contest> contests = new LinkedHashMap<>();
    final Map<String, Template> templates = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Quote> quotes = new HashMap<>();
    final Map<String, Job> jobs = new LinkedHashMap<>();
    final Map<String, Draft> drafts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Long> cards = new HashMap<>();             // card code -> cents (only set by /_test/card)
    final Set<String> usedCards = new HashSet<>();
    final Map<String, Wardrobe> wardrobe = new LinkedHashMap<>();
    final Map<String, Photo> photos = new LinkedHashMap<>();
    final Map<String, Viewer> viewers = new HashMap<>();         // "u:<uid>" or "g:<guest>"
    final Map<String, Integer> searchCounts = new LinkedHashMap<>();
    final Map<String, List<String>> midnight = new HashMap<>(); // board -> uids in order at the day's first tick
    String midnightDay = "";
    final Map<String, Object> release = obj("versionCode", 184, "versionName", "1.8.4", "minVersionCode", 0,
            "notes", "问题修复与体验优化");

    static final class User {
        String uid, email = "", password = "", nick = "", tier = "none", bindCode = "";
        byte[] avatar; int avatarVer;
        long memberUntil, wallet, credits, createdAt, nickChangedAt, readAt, tipTotal;
        boolean telegram, official;
        final Set<String> following = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), checkins = new HashSet<>();
        final Set<String> tplUnlocked = new HashSet<>(), sameUnlocked = new HashSet<>(), wardrobeFav = new HashSet<>();
        final List<String> awards = new ArrayList<>();
        final List<Map<String, Object>> notes = new ArrayList<>();
        final Map<String, Folder> folders = new LinkedHashMap<>();
        final Map<String, Long> favAt = new LinkedHashMap<>();              // pid -> faved at
        final Map<String, Set<String>> favIn = new HashMap<>();              // pid -> folder ids
        final Map<String, Map<String, Object>> boostResults = new HashMap<>(); // requestId -> result
        final List<Long> published = new ArrayList<>();
        final Map<String, Integer> xpByDay = new HashMap<>();
    }
    static final class Folder { String fid, name; long createdAt; }
    static final class Viewer { final Map<String, Long> seen = new LinkedHashMap<>(); final Map<String, Integer> shown = new HashMap<>(); final Set<String> sessions = new HashSet<>(); }
    static final class Post {
        String pid, uid, title, cover, dramaLabel = "", seriesId = "", status = "live", tpl = "", jobKind = "", presetId = "", photoId = "";
        long createdAt, approveAt; int dur, shares, views, number, freeSec = 15, waitDays, samePrice;
        boolean memberOnly, longForm, drama, official, tplSample, closed, sameMemberOnly;
        byte[] video; String videoType = "video/mp4";
        final Map<String, Long> likes = new LinkedHashMap<>(), favs = new LinkedHashMap<>();
        final Set<String> reports = new HashSet<>();
        final Map<String, List<String>> sameInputs = new LinkedHashMap<>();
        String prompt = "";
    }
    static final class Comment { String cid, pid, uid, text, parent = "", replyTo = ""; long at; boolean held; final Set<String> likes = new HashSet<>(), reports = new HashSet<>(); }
    static final class Series {
        String id, title, cover, intro; boolean completed; final List<String> episodes = new ArrayList<>();
        final List<String[]> actors = new ArrayList<>(); final Map<String, Review> reviews = new LinkedHashMap<>();
    }
    static final class Review { String uid, text; int rating, version; long updatedAt; boolean settled; }
    static final class Contest {
        String id, title, intro, cover; long startAt, endAt; int minDur, maxDur, maxEntries; int[] prizes;
        final Map<String, Entry> entries = new LinkedHashMap<>();
    }
    static final class Entry { String pid, uid, status = "pending"; long at, approveAt; int boost; final List<Map<String, Object>> recent = new ArrayList<>(); final Map<String, Integer> by = new HashMap<>(); }
    static final class Template {
        String id, uid, title, intro = "", status = "live", downReason = "", jobId = "", samplePid = "", prompt = "", fixedPrompt = "", job = "dance", presetId = "";
        int price, uses; long createdAt, liveAt; boolean official, promptShow, downByAuthor; Map<String, Object> params;
        final List<String> tags = new ArrayList<>(); final List<Map<String, Object>> items = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>(), unlocks = new LinkedHashSet<>();
    }
    static final class Upload { String token, uid, kind, type, wardrobeId = ""; byte[] bytes; long at, expiresAt; double d; }
    static final class Quote { String id, uid, job, presetId; int cost; long expiresAt; boolean used; Map<String, Object> body; String jobId = "", tpl = ""; }
    static final class Job {
        String id, uid, kind, presetId = "", label, presetLabel = "", prompt = "", status = "running", conv = "", source = "studio", draftId = "", pid = "", tplId = "";
        String fromTpl = "", error = ""; boolean refunded; // the template it was made from; why it failed, and whether its cost went back
        int cost, duration; long createdAt, doneAt; Map<String, Object> params; final Map<String, List<String>> slots = new LinkedHashMap<>();
    }
    static final class Draft { String id, uid, jobId, title; int dur; long createdAt, expiresAt; }
    static final class Order { String id, uid, kind, plan, desc, status = "pending"; long cents, credits, at; }
    static final class Wardrobe { String id, title, category; boolean memberOnly; int uses; final Set<String> favs = new HashSet<>(); }
    static final class Photo { String id, uid, kind, title; int images; final Set<String> buyers = new HashSet<>(); }

    // ---------------------------------------------------------------- clock and ids
    long now() { return System.currentTimeMillis() + clockOffset; }
    static LocalDate date(long t) { return Instant.ofEpochMilli(t).atOffset(ZONE).toLocalDate(); }
    String today() { return date(now()).toString(); }
    static long weekStart(long t) { return date(t).with(DayOfWeek.MONDAY).atStartOfDay().toInstant(ZONE).toEpochMilli(); }
    static String wk(long start) { return date(start).toString(); }
    static String weekEnd(long start) { return date(start).plusDays(6).toString(); }
    String id() { return String.valueOf(++seq); }
    String hex(int bytes) { byte[] b = new byte[bytes]; rnd.nextBytes(b); StringBuilder s = new StringBuilder(); for (byte x : b) s.append(String.format("%02x", x)); return s.toString(); }
    String code6() { return String.format("%06d", rnd.nextInt(1_000_000)); }
    static String md5(String s) {
        try { StringBuilder b = new StringBuilder(); for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x)); return b.toString(); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }
    static String img(String name) { return "/media/img/" + name + ".png"; }

    // ---------------------------------------------------------------- users and membership
    User user(String uid) { return uid == null ? null : users.get(uid); }
    User byEmail(String email) { for (User u : users.values()) if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) return u; return null; }
    String tier(User u) {
        if (u == null) return "none";
        if ("lifetime".equals(u.tier)) return "lifetime";
        return "monthly".equals(u.tier) && u.memberUntil > now() ? "monthly" : "none";
    }
    boolean member(User u) { return !"none".equals(tier(u)); }
    String nick(User u) { return u == null || u.nick.isEmpty() ? "匿名" : u.nick; }
    String avatar(User u) { return u == null ? img("avatar-0") : u.avatar != null ? "/media/avatar/" + u.uid + ".jpg?v=" + u.avatarVer : img("avatar-" + u.uid); }
    String issueToken(User u) { String t = "t" + hex(16); tokens.put(t, u.uid); return t; }
    void revokeTokens(String uid) { tokens.values().removeIf(uid::equals); }
    int followers(String uid) { int n = 0; for (User u : users.values()) if (u.following.contains(uid)) n++; return n; }
    void addXp(User u, int xp) { u.xpByDay.merge(today(), xp, Integer::sum); }
    int xpToday(User u) { return u.xpByDay.getOrDefault(today(), 0); }
    int activity(User u) { int n = 0; for (int v : u.xpByDay.values()) n += v; return Math.min(n, 50); }
    Viewer viewer(String key) { return viewers.computeIfAbsent(key, k -> new Viewer()); }
    void note(String uid, String kind, String nick, String title, String text, String pid, String jid, int ok) {
        User u = user(uid);
        if (u != null) u.notes.add(obj("at", now(), "kind", kind, "nick", nick, "title", title, "text", text, "pid", pid, "ok", ok, "jid", jid));
    }

    // ---------------------------------------------------------------- ranks and boards
    long creationScore(String uid) {
        long s = 0;
        for (Post p : posts.values()) if (uid.equals(p.uid) && "live".equals(p.status)) s += p.likes.size() + (long) FAV_WEIGHT * p.favs.size();
        return s;
    }
    long score(User u) { return creationScore(u.uid) + activity(u); }
    int tierIndex(long score) { int i = 0; while (i + 1 < TIER_SCORES.length && score >= TIER_SCORES[i + 1]) i++; return i; }
    Map<String, Object> rank(User u) {
        int i = u == null ? 0 : tierIndex(score(u));
        return obj("id", TIERS[i], "label", TIER_LABELS[i]);
    }
    /** When the creator's first live work went live, or 0 when there is none. */
    long firstWork(String uid) {
        long first = 0;
        for (Post p : posts.values()) if (uid.equals(p.uid) && "live".equals(p.status)) { long at = Math.max(p.createdAt, p.approveAt); if (first == 0 || at < first) first = at; }
        return first;
    }
    /** Creators with a live work ordered by score (creation + activity); board "new" keeps those whose first live work is younger than NEW_DAYS. Official accounts are excluded. */
    List<User> board(String b) {
        List<User> l = new ArrayList<>();
        Map<String, Long> sc = new HashMap<>();
        for (User u : users.values()) {
            long first = firstWork(u.uid);
            if (u.official || first == 0 || ("new".equals(b) && first <= now() - NEW_DAYS * DAY)) continue;
            l.add(u); sc.put(u.uid, score(u));
        }
        l.sort((a, c) -> sc.get(c.uid).equals(sc.get(a.uid)) ? a.uid.compareTo(c.uid) : Long.compare(sc.get(c.uid), sc.get(a.uid)));
        return l;
    }
    int pos(String b, String uid) { List<User> l = board(b); for (int i = 0; i < l.size(); i++) if (l.get(i).uid.equals(uid)) return i + 1; return 0; }
    /** Places gained since the day's first look at the boards (the rank at midnight), or "new" for a creator who was not on the board then. */
    Object chg(String b, String uid, int pos) {
        int was = midnight.get(b).indexOf(uid) + 1;
        return was == 0 ? "new" : was - pos;
    }
    Map<String, Object> lbShort(String uid) {
        int p = pos("new", uid);
        if (p > 0 && p <= 10) return obj("pos", p, "b", "new");
        p = pos("all", uid);
        return p > 0 && p <= 50 ? obj("pos", p, "b", "all") : null;
    }
    List<Object> awards(User u) {
        List<Object> l = new ArrayList<>();
        if (u == null) return l;
        for (String a : u.awards) {
            String label = a.equals("invention") ? "发明家" : a.equals("weekly") ? "周榜冠军" : "贡献者";
            l.add(obj("icon", "/app/awards/" + a + ".png", "id", a, "label", label, "name", label, "description", label + "奖章"));
        }
        return l;
    }

    // ---------------------------------------------------------------- weekly chart
    /** Rows {post, rank, score, likes, favs} for the week that starts at start, from like/fav times. */
    List<Object[]> weekRows(long start) {
        long end = start + 7 * DAY;
        List<Object[]> rows = new ArrayList<>();
        for (Post p : posts.values()) {
            if (!"live".equals(p.status)) continue;
            int l = 0, f = 0;
            for (long t : p.likes.values()) if (t >= start && t < end) l++;
            for (long t : p.favs.values()) if (t >= start && t < end) f++;
            if (l + f > 0) rows.add(new Object[]{p, 0, l + FAV_WEIGHT * f, l, f});
        }
        rows.sort((a, b) -> (Integer) b[2] - (Integer) a[2] != 0 ? (Integer) b[2] - (Integer) a[2] : ((Post) a[0]).pid.compareTo(((Post) b[0]).pid));
        for (int i = 0; i < rows.size(); i++) rows.get(i)[1] = i + 1;
        return rows;
    }
    /** Past weeks that have chart entries, newest first (at most 12). */
    List<Long> pastWeeks() {
        List<Long> l = new ArrayList<>();
        long cur = weekStart(now());
        for (int k = 1; k <= 12; k++) { long s = cur - k * 7 * DAY; if (!weekRows(s).isEmpty()) l.add(s); }
        return l;
    }
    static int prize(int rank) { return rank == 1 ? 100 : rank == 2 ? 50 : rank == 3 ? 20 : 0; }
    int champ(String pid) {
        int n = 0;
        for (long s : pastWeeks()) { List<Object[]> r = weekRows(s); if (!r.isEmpty() && ((Post) r.get(0)[0]).pid.equals(pid)) n++; }
        return n;
    }

    // ---------------------------------------------------------------- contests
    String state(Contest c) {
        long t = now();
        return t < c.startAt ? "upcoming" : t < c.endAt ? "live" : t < c.endAt + DAY ? "ended" : "settled";
    }
    int heat(Entry e) { Post p = posts.get(e.pid); return p == null ? 0 : p.likes.size() + FAV_WEIGHT * p.favs.size() + BOOST_WEIGHT * e.boost; }
    List<Entry> liveEntries(Contest c, String sort) {
        List<Entry> l = new ArrayList<>();
        for (Entry e : c.entries.values()) { Post p = posts.get(e.pid); if ("live".equals(e.status) && p != null && "live".equals(p.status)) l.add(e); }
        if ("new".equals(sort)) l.sort((a, b) -> Long.compare(b.at, a.at));
        else l.sort((a, b) -> heat(b) != heat(a) ? heat(b) - heat(a) : Long.compare(a.at, b.at));
        return l;
    }
    Contest contestOf(String pid) {
        for (Contest c : contests.values()) { Entry e = c.entries.get(pid); if (e != null && "live".equals(e.status) && "live".equals(state(c))) return c; }
        return null;
    }

    // ---------------------------------------------------------------- posts as feed items
    /** Long-form member posts are walled (hidden) for non-members; other member posts play as previews. */
    boolean walled(User v, Post p) { return p.memberOnly && p.longForm && !member(v); }
    /** Whether the viewer may play the full video (else a preview clip of freeSec). */
    boolean fullAccess(User v, Post p) {
        if (!p.memberOnly || (v != null && v.uid.equals(p.uid))) return true;
        String t = tier(v);
        if (t.equals("lifetime")) return true;
        return t.equals("monthly") && waitUntil(p) <= now();
    }
    long waitUntil(Post p) { return p.waitDays > 0 ? p.createdAt + p.waitDays * DAY : 0; }
    boolean visible(User v, Post p) {
        if (v != null && v.uid.equals(p.uid)) return !"gone".equals(p.status) && !"down".equals(p.status);
        return "live".equals(p.status);
    }

    /** Comments shown on a post or template ("t<id>"), replies included; held ones aren't counted. */
    int commentCount(String pid) {
        int n = 0;
        for (Comment c : comments.values()) if (c.pid.equals(pid) && !c.held) n++;
        return n;
    }

    Map<String, Object> item(Post p, User v) {
        User a = user(p.uid);
        boolean full = fullAccess(v, p);
        Map<String, Object> m = obj("pid", p.pid, "title", p.title, "nick", nick(a), "authorUid", p.uid, "avatar", avatar(a),
            "likes", p.likes.size(), "liked", v != null && p.likes.containsKey(v.uid), "favs", p.favs.size(), "faved", v != null && p.favs.containsKey(v.uid));
        m.put("cmts", commentCount(p.pid)); m.put("shares", p.shares); m.put("views", p.views); m.put("followers", followers(p.uid));
        m.put("champ", champ(p.pid)); m.put("rank", rank(a)); m.put("awards", awards(a));
        Map<String, Object> lb = lbShort(p.uid);
        if (lb != null) m.put("lb", lb);
        m.put("followed", v != null && v.following.contains(p.uid)); m.put("mine", v != null && v.uid.equals(p.uid));
        m.put("blocked", v != null && v.blocked.contains(p.uid)); m.put("official", p.official || (a != null && a.official));
        m.put("sameOk", !p.jobKind.isEmpty()); m.put("tpl", p.tpl); m.put("tplSample", p.tplSample); m.put("closed", p.closed);
        m.put("dur", p.dur); m.put("date", date(p.createdAt).toString()); m.put("cover", img("cover-" + p.pid));
        m.put("drama", p.drama); m.put("long", p.longForm); m.put("dramaLabel", p.dramaLabel);
        if (full) {
            m.put("preview", false);
            m.put("video", p.memberOnly ? "/app/hk/video/" + p.pid + ".mp4" : "/media/video/" + p.pid + ".mp4");
        } else {
            m.put("preview", true); m.put("freeSec", p.freeSec); m.put("video", "/media/preview/" + p.pid + ".mp4");
            if ("monthly".equals(tier(v)) && waitUntil(p) > now()) { m.put("waitUntil", waitUntil(p)); m.put("waitDays", p.waitDays); }
        }
        m.put("hls", 0);
        Contest c = contestOf(p.pid);
        if (c != null) {
            Entry e = c.entries.get(p.pid);
            List<Entry> l = liveEntries(c, "hot");
            List<Object> recent = new ArrayList<>();
            for (int i = e.recent.size() - 1; i >= 0 && recent.size() < 3; i--) recent.add(e.recent.get(i));
            m.put("contest", obj("id", c.id, "title", c.title, "state", state(c), "pos", l.indexOf(e) + 1, "heat", heat(e), "boost", e.boost,
                "canBoost", v != null && !v.uid.equals(p.uid), "recent", recent));
        }
        return m;
    }

    // ---------------------------------------------------------------- background steps (run before each request)
    void tick() {
        long t = now();
        for (Post p : posts.values()) if ("pending".equals(p.status) && p.approveAt > 0 && t >= p.approveAt) {
            p.status = "live";
            User a = user(p.uid);
            for (User f : users.values()) if (f.following.contains(p.uid)) note(f.uid, "post", nick(a), p.title, "", p.pid, "", 1);
        }
        for (Contest c : contests.values()) for (Entry e : c.entries.values())
            if ("pending".equals(e.status) && t >= e.approveAt) { Post p = posts.get(e.pid); e.status = p != null && "live".equals(p.status) ? "live" : e.status; }
        for (Job j : jobs.values()) if ("running".equals(j.status) && t >= j.doneAt) {
            // A material that expired before the job was picked up fails it, and its credits go back.
            boolean lost = false;
            for (List<String> l : j.slots.values()) for (String tok : l) { Upload up = uploads.get(tok); lost |= up == null || up.expiresAt <= t; }
            if (lost) {
                j.status = "failed"; j.error = "素材过期了，重新上传再试"; j.refunded = true; user(j.uid).credits += j.cost;
                note(j.uid, "vgen", "", j.label + " 没做出来", j.error + "，积分已退回", "", j.id, 0);
                continue;
            }
            j.status = "done";
            note(j.uid, "vgen", "", j.label + " 做好了", "点开看看新视频", "", j.id, 1);
        }
        for (Template tp : templates.values()) if ("rendering".equals(tp.status) && tp.liveAt > 0 && t >= tp.liveAt) tp.status = "live";
        drafts.values().removeIf(d -> d.expiresAt <= t);
        if (!today().equals(midnightDay)) {
            midnightDay = today();
            for (String b : List.of("all", "new")) { List<String> l = new ArrayList<>(); for (User u : board(b)) l.add(u.uid); midnight.put(b, l); }
        }
    }

    // ---------------------------------------------------------------- seed
    User addUser(String uid, String email, String pass, String nick, long age) {
        User u = new User(); u.uid = uid; u.email = email; u.password = pass; u.nick = nick; u.createdAt = now() - age;
        users.put(uid, u);
        return u;
    }
    Post addPost(String pid, String uid, String title, int dur, long age) {
        Post p = new Post(); p.pid = pid; p.uid = uid; p.title = title; p.dur = dur; p.createdAt = now() - age; p.cover = "cover-" + pid;
        posts.put(pid, p);
        return p;
    }
    Upload addUpload(String uid, String kind, byte[] bytes, String type, long ttl) {
        Upload u = new Upload(); u.token = "u" + hex(12); u.uid = uid; u.kind = kind; u.bytes = bytes; u.type = type; u.at = now();
        u.expiresAt = ttl > 0 ? now() + ttl : Long.MAX_VALUE;
        if (kind.equals("audio")) u.d = Media.audioSeconds(bytes);
        uploads.put(u.token, u);
        return u;
    }

    Store() { seed(); }

    private void seed() {
        User off = addUser("10000", "", "", "官方", 400 * DAY); off.official = true; off.awards.add("invention");
        User alice = addUser("10001", "alice@example.com", "alice-pass-1", "阿丽", 200 * DAY); alice.awards.add("weekly");
        User bob = addUser("10002", "bob@example.com", "bob-pass-12", "小波", 10 * DAY);
        User old = addUser("10003", "", "", "老用户", 900 * DAY); old.telegram = true; old.bindCode = "BIND7788";
        addUser("10004", "carol@example.com", "carol-pass-1", "", 2 * DAY);
        alice.following.add("10002"); bob.following.add("10001"); old.following.add("10001");
        for (User u : users.values()) { Folder f = new Folder(); f.fid = "default"; f.name = "默认收藏夹"; f.createdAt = u.createdAt; u.folders.put("default", f); }

        String[][] ps = {
            {"1001", "10001", "海边日落", "18"}, {"1002", "10002", "街头舞蹈", "25"}, {"1003", "10002", "猫咪日常", "12"},
            {"1004", "10001", "城市夜景", "30"}, {"1005", "10000", "官方示范：照片跳舞", "15"}, {"1006", "10001", "换装挑战", "20"},
            {"1007", "10002", "会员素材同款", "16"}, {"1008", "10001", "跳舞模板样片", "15"}, {"1009", "10002", "雨天的窗", "22"},
            {"1010", "10001", "山间小路", "40"}, {"1011", "10000", "新手教程", "35"}, {"1012", "10002", "完整版长片（会员）", "600"}};
        for (int i = 0; i < ps.length; i++) addPost(ps[i][0], ps[i][1], ps[i][2], Integer.parseInt(ps[i][3]), (40 - i * 3) * DAY + i * HOUR);
        Post p12 = posts.get("1012"); p12.memberOnly = true; p12.longForm = true; p12.dramaLabel = "长片";
        Post p10 = posts.get("1010"); p10.longForm = true;
        Post p5 = posts.get("1005"); p5.official = true; p5.jobKind = "dance"; p5.presetId = "p1"; p5.prompt = "跟着节奏跳街舞";
        Post p6 = posts.get("1006"); p6.jobKind = "dance"; p6.presetId = "p2"; p6.samePrice = 4;
        Post p7 = posts.get("1007"); p7.jobKind = "talk"; p7.sameMemberOnly = true;
        Post p8 = posts.get("1008"); p8.tpl = "1"; p8.tplSample = true; p8.jobKind = "dance"; p8.presetId = "p1";
        for (Post p : new Post[]{p5, p6, p7, p8}) {
            Upload up = addUpload(p.uid, "image", Media.jpeg("same-" + p.pid), "image/jpeg", 0);
            p.sameInputs.put(p.jobKind.equals("talk") ? "face" : "person", new ArrayList<>(List.of(up.token)));
        }
        // likes and favourites spread over the last three weeks, so the current and past weekly charts have rows
        String[] fans = {"10000", "10001", "10002", "10003", "10004"};
        int k = 0;
        for (Post p : posts.values()) {
            int n = (Integer.parseInt(p.pid) * 7) % 5 + 1;
            for (int i = 0; i < n; i++) {
                String f = fans[(k++) % fans.length];
                if (f.equals(p.uid)) continue;
                long at = now() - ((Integer.parseInt(p.pid) + i * 5) % 20) * DAY - HOUR;
                if (at < p.createdAt) at = p.createdAt + HOUR;
                p.likes.put(f, at);
                if (i % 2 == 0) { p.favs.put(f, at + MIN); users.get(f).favAt.put(p.pid, at + MIN); users.get(f).favIn.put(p.pid, new LinkedHashSet<>(List.of("default"))); }
            }
            p.views = 20 + p.likes.size() * 13; p.shares = p.likes.size() / 2;
        }

        // series: one finished, one running with a member-only newest episode that monthly members wait for
        Series s1 = new Series(); s1.id = "1"; s1.title = "回家的路"; s1.cover = img("series-1"); s1.intro = "一个关于回家的三集短剧。"; s1.completed = true;
        Series s2 = new Series(); s2.id = "2"; s2.title = "夜班"; s2.cover = img("series-2"); s2.intro = "便利店夜班里发生的故事，每周更新。";
        s1.actors.add(new String[]{img("actor-1"), "林木"}); s1.actors.add(new String[]{img("actor-2"), "周遥"}); s2.actors.add(new String[]{img("actor-3"), "陈默"});
        int pid = 1013;
        for (Series s : new Series[]{s1, s2}) {
            for (int e = 1; e <= 3; e++, pid++) {
                Post p = addPost(String.valueOf(pid), "10000", s.title + " 第" + e + "集", 90, (s == s1 ? 60 : 12) * DAY - e * 3 * DAY);
                p.drama = true; p.dramaLabel = "短剧"; p.seriesId = s.id; p.number = e; p.official = true; p.views = 50 * e;
                s.episodes.add(p.pid);
            }
            series.put(s.id, s);
        }
        Post last = posts.get("1018"); last.memberOnly = true; last.waitDays = 7; last.createdAt = now() - DAY; last.freeSec = 20;
        Review r = new Review(); r.uid = "10001"; r.rating = 4; r.text = "剧情紧凑，演员自然，结尾有点仓促但整体不错。"; r.version = 1; r.updatedAt = now() - 5 * DAY; r.settled = true;
        s1.reviews.put(r.uid, r);

        // comments on 1001: two top-level, one reply
        addComment("1001", "10002", "好美的日落！", "", now() - 3 * DAY);
        Comment c2 = addComment("1001", "10003", "在哪里拍的？", "", now() - 2 * DAY);
        Comment rep = addComment("1001", "10001", "在南边的海滩", c2.cid, now() - DAY); rep.replyTo = "老用户";
        note("10001", "comment", "小波", "海边日落", "好美的日落！", "1001", "", 1);
        alice.readAt = now() - 2 * DAY - HOUR;

        // contests: a live one with entries and an older settled one
        Contest c = new Contest(); c.id = "1"; c.title = "夏日舞蹈大赛"; c.intro = "拍一段 10~60 秒的舞蹈，热度前三有奖。"; c.cover = img("contest-1");
        c.startAt = now() - 3 * DAY; c.endAt = now() + 4 * DAY; c.minDur = 10; c.maxDur = 60; c.maxEntries = 3; c.prizes = new int[]{300, 150, 50};
        addEntry(c, "1002", "live"); addEntry(c, "1001", "live"); addEntry(c, "1003", "pending");
        c.entries.get("1002").boost = 2; c.entries.get("1002").recent.add(obj("nick", "阿丽", "amt", 2, "note", "加油"));
        c.entries.get("1002").by.put("10001", 2);
        contests.put(c.id, c);
        Contest old1 = new Contest(); old1.id = "0"; old1.title = "城市风光赛"; old1.intro = "拍下你的城市。"; old1.cover = img("contest-0");
        old1.startAt = now() - 40 * DAY; old1.endAt = now() - 20 * DAY; old1.minDur = 10; old1.maxDur = 60; old1.maxEntries = 2; old1.prizes = new int[]{200, 100};
        addEntry(old1, "1004", "live"); addEntry(old1, "1006", "live");
        contests.put(old1.id, old1);

        // templates
        Template t1 = addTemplate("1", "10001", "照片跳舞模板", 0, "1008", "dance", "p1");
        t1.intro = "上传一张全身照，马上跳起来。"; t1.tags.add("dance"); t1.prompt = "人物随音乐跳街舞"; t1.promptShow = true; t1.uses = 12;
        t1.params = obj("duration", 15, "resolution", "480p", "aspect", "9:16");
        t1.items.add(tplItem("user", "人物照", "放一张正面全身照", "image", "person", addUpload("10001", "image", Media.jpeg("t1-person"), "image/jpeg", 0).token, true));
        t1.items.add(tplItem("fixed", "背景音乐", "", "audio", "music", addUpload("10001", "audio", new byte[32000], "audio/mpeg", 0).token, false));
        Template t2 = addTemplate("2", "10002", "换装模板", 8, "", "dance", "p2");
        t2.intro = "一键换上衣柜里的衣服。"; t2.tags.add("outfit"); t2.tags.add("fun"); t2.prompt = "人物换上新衣服转一圈"; t2.uses = 3;
        t2.params = obj("duration", 20, "resolution", "480p", "aspect", "1:1");
        t2.items.add(tplItem("user", "人物照", "", "image", "person", addUpload("10002", "image", Media.jpeg("t2-person"), "image/jpeg", 0).token, false));
        t2.items.add(tplItem("opt", "衣服", "不换就用我的", "image", "person", addUpload("10002", "image", Media.jpeg("t2-cloth"), "image/jpeg", 0).token, true));
        Template t3 = addTemplate("3", "10001", "旧模板", 2, "", "talk", "");
        t3.status = "down"; t3.downReason = "作者已下架"; t3.downByAuthor = true; t3.tags.add("talk");
        t3.params = obj("duration", 5, "resolution", "480p", "aspect", "9:16");
        t3.items.add(tplItem("user", "头像", "", "image", "face", "", false));
        posts.get("1008").tpl = "1";

        // wardrobe
        String[][] ws = {{"w1", "白衬衫", "top", "0"}, {"w2", "牛仔外套", "top", "0"}, {"w3", "碎花裙", "dress", "0"},
            {"w4", "运动套装", "suit", "0"}, {"w5", "晚礼服", "dress", "1"}, {"w6", "汉服", "suit", "1"}};
        for (String[] w : ws) { Wardrobe x = new Wardrobe(); x.id = w[0]; x.title = w[1]; x.category = w[2]; x.memberOnly = w[3].equals("1"); x.uses = w[0].charAt(1) * 3 % 17; wardrobe.put(x.id, x); }
        wardrobe.get("w1").favs.add("10002");

        // studio jobs: alice has a finished 15 s video and a finished 10 s one; carol (no nickname) has one
        addJob("10001", "dance", "p1", 15, now() - 2 * HOUR);
        addJob("10001", "talk", "", 10, now() - HOUR);
        addJob("10004", "dance", "p2", 20, now() - HOUR);
        Draft d = new Draft(); d.id = "d1"; d.uid = "10001"; d.jobId = "j1"; d.title = "草稿：海风"; d.dur = 15; d.createdAt = now() - DAY; d.expiresAt = now() + 9 * DAY;
        drafts.put(d.id, d); jobs.get("j1").draftId = "d1";

        // photos: one purchasable asset owned by alice, one photo post with three images by bob
        Photo a = new Photo(); a.id = md5("asset-1"); a.uid = "10001"; a.kind = "asset"; a.title = "海边写真"; a.images = 1; a.buyers.add("10001"); photos.put(a.id, a);
        Photo b = new Photo(); b.id = md5("post-1"); b.uid = "10002"; b.kind = "post"; b.title = "街拍三连"; b.images = 3; photos.put(b.id, b);

        searchCounts.put("日落", 5); searchCounts.put("舞蹈", 3); searchCounts.put("短剧", 2);
    }

    Comment addComment(String pid, String uid, String text, String parent, long at) {
        Comment c = new Comment(); c.cid = "c" + id(); c.pid = pid; c.uid = uid; c.text = text; c.parent = parent; c.at = at;
        comments.put(c.cid, c);
        return c;
    }
    Entry addEntry(Contest c, String pid, String status) {
        Entry e = new Entry(); e.pid = pid; e.uid = posts.get(pid).uid; e.status = status; e.at = now() - DAY + c.entries.size() * HOUR;
        e.approveAt = "pending".equals(status) ? now() + REVIEW_SECONDS * SEC : e.at;
        c.entries.put(pid, e);
        return e;
    }
    Template addTemplate(String id, String uid, String title, int price, String samplePid, String job, String preset) {
        Template t = new Template(); t.id = id; t.uid = uid; t.title = title; t.price = price; t.samplePid = samplePid; t.job = job; t.presetId = preset;
        t.createdAt = now() - 20 * DAY; t.official = "10000".equals(uid);
        templates.put(id, t);
        return t;
    }
    static Map<String, Object> tplItem(String mode, String label, String note, String kind, String key, String token, boolean show) {
        return obj("mode", mode, "label", label, "note", note, "kind", kind, "key", key, "token", token, "show", show);
    }
    Job addJob(String uid, String kind, String preset, int dur, long createdAt) {
        Job j = new Job(); j.id = "j" + (jobs.size() + 1); j.uid = uid; j.kind = kind; j.presetId = preset; j.duration = dur;
        j.label = kind.equals("talk") ? "对口型" : "照片跳舞"; j.presetLabel = preset.equals("p1") ? "街舞" : preset.equals("p2") ? "广场舞" : "";
        j.prompt = "一段测试视频"; j.params = obj("duration", dur, "resolution", "480p", "aspect", "9:16");
        j.cost = dur; j.createdAt = createdAt; j.doneAt = createdAt + JOB_SECONDS * SEC; j.status = j.doneAt <= now() ? "done" : "running";
        j.conv = "v" + j.id;
        Upload up = addUpload(uid, "image", Media.jpeg("job-" + j.id), "image/jpeg", 3 * DAY);
        j.slots.put(kind.equals("talk") ? "face" : "person", new ArrayList<>(List.of(up.token)));
        jobs.put(j.id, j);
        return j;
    }
}
