// Stand-in for the app's HTTP backend, used for local runs and tests (not the real service).
// api.example handlers: accounts and codes, feed and posts, comments, favourites, people,
// profile/tasks/check-in/notifications, analytics, series, weekly chart, leaderboard, search words.
package apiserver;

import apiserver.ApiServer.Req;
import apiserver.Store.*;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.*;
import java.util.stream.Collectors;
import static apiserver.ApiServer.err;
import static apiserver.Json.obj;

final class Social {
    private Social() { }

    static int cp(String s) { return s.codePointCount(0, s.length()); }
    static boolean validEmail(String e) { return e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }
    static Post post(Req r, String pid) {
        Post p = r.s.posts.get(pid);
        if (p == null || !r.s.visible(r.user, p)) throw err(404, "no_post", "这条作品看不了了，可能已经下架");
        return p;
    }
    static User other(Req r, String uid) { User u = r.s.user(uid); if (u == null) throw err(404, "no_user", "没有这个用户"); return u; }
    static Map<String, Object> page(List<?> all, int off, int n, List<Object> items) {
        int end = Math.min(all.size(), off + n);
        return obj("items", items, "hasMore", end < all.size(), "nextOffset", Math.max(off, end), "total", all.size());
    }
    static <T> List<T> slice(List<T> l, int off, int n) { return off >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(Math.max(0, off), Math.min(l.size(), off + n))); }
    static int hot(Post p) { return p.likes.size() + Store.FAV_WEIGHT * p.favs.size() + p.shares; }

    static void register(ApiServer a) {
        // ---------------------------------------------------------------- session and account
        a.open("POST", "/app/api/guest", r -> {
            if (!r.bb("app")) throw err(400, "bad_request", "只支持 App 游客");
            String g = "g" + r.s.hex(12); r.s.guests.put(g, r.s.now());
            return obj("token", g);
        });
        // /app/api/me refreshes the guest id, a stale one too, so it needs no valid session.
        a.open("GET", "/app/api/me", r -> {
            if (r.user != null) return obj("uid", r.user.uid, "nick", r.user.nick, "guestToken", "");
            String g = r.guest;
            if (g == null) { g = "g" + r.s.hex(12); r.s.guests.put(g, r.s.now()); }
            return obj("guestToken", g);
        });
        a.open("POST", "/app/api/auth/code", r -> {
            String email = r.b("email").trim().toLowerCase(Locale.ROOT), purpose = r.b("purpose");
            if (!validEmail(email)) throw err(400, "bad_email", "邮箱格式不对");
            if (!List.of("register", "reset", "bind").contains(purpose)) throw err(400, "bad_purpose", "不支持的验证码用途");
            if (purpose.equals("register") && r.s.byEmail(email) != null) throw err(409, "email_taken", "这个邮箱已经注册过了，直接登录吧");
            if (purpose.equals("reset") && r.s.byEmail(email) == null) throw err(404, "no_account", "这个邮箱还没注册");
            String[] prev = r.s.codes.get(email + "|" + purpose);
            long now = r.s.now();
            if (prev != null && now - Long.parseLong(prev[1]) < 60_000)
                throw err(429, "too_fast", "发送太频繁，" + (60 - (now - Long.parseLong(prev[1])) / 1000) + " 秒后再试");
            String code = r.s.code6();
            r.s.codes.put(email + "|" + purpose, new String[]{code, String.valueOf(now), String.valueOf(now + 10 * Store.MIN)});
            System.out.println("[auth/code] " + email + " " + purpose + " " + code);
            return obj("ok", true, "ttl", 600);
        });
        a.open("POST", "/app/api/auth/login", r -> {
            User u = r.s.byEmail(r.b("email").trim());
            if (u == null || u.password.isEmpty() || !u.password.equals(r.b("password"))) throw err(400, "bad_login", "邮箱或密码不对");
            return obj("token", r.s.issueToken(u), "uid", u.uid, "nick", u.nick);
        });
        a.open("POST", "/app/api/auth/register", r -> {
            String email = r.b("email").trim().toLowerCase(Locale.ROOT);
            if (!validEmail(email)) throw err(400, "bad_email", "邮箱格式不对");
            if (r.s.byEmail(email) != null) throw err(409, "email_taken", "这个邮箱已经注册过了，直接登录吧");
            checkPassword(r.b("password"));
            useCode(r, email, "register", r.b("code"));
            User u = r.s.addUser(r.s.id(), email, r.b("password"), "", 0);
            Folder f = new Folder(); f.fid = "default"; f.name = "默认收藏夹"; f.createdAt = r.s.now(); u.folders.put("default", f);
            return obj("token", r.s.issueToken(u), "uid", u.uid, "nick", "");
        });
        a.open("POST", "/app/api/auth/reset", r -> {
            String email = r.b("email").trim();
            User u = r.s.byEmail(email);
            if (u == null) throw err(404, "no_account", "这个邮箱还没注册");
            checkPassword(r.b("password"));
            useCode(r, email.toLowerCase(Locale.ROOT), "reset", r.b("code"));
            u.password = r.b("password");
            r.s.revokeTokens(u.uid);
            return obj("token", r.s.issueToken(u), "uid", u.uid);
        });
        a.open("POST", "/app/api/auth/bind", r -> {
            String email = r.b("email").trim().toLowerCase(Locale.ROOT), bind = r.b("bindCode").trim();
            User u = null;
            for (User x : r.s.users.values()) if (!x.bindCode.isEmpty() && x.bindCode.equalsIgnoreCase(bind)) u = x;
            if (u == null) throw err(400, "bad_bind_code", "绑定码不对，在机器人里发 /bindapp 重新获取");
            if (!validEmail(email)) throw err(400, "bad_email", "邮箱格式不对");
            User owner = r.s.byEmail(email);
            if (owner != null && owner != u) throw err(409, "email_taken", "这个邮箱已经绑定了别的账号");
            checkPassword(r.b("password"));
            useCode(r, email, "bind", r.b("emailCode"));
            u.email = email; u.password = r.b("password"); u.bindCode = ""; u.telegram = true;
            return obj("token", r.s.issueToken(u), "uid", u.uid, "nick", u.nick);
        });
        a.route("POST", "/app/api/auth/password", r -> {
            User u = r.need();
            if (!u.password.isEmpty() && !u.password.equals(r.b("oldPassword"))) throw err(400, "bad_password", "原密码不对");
            checkPassword(r.b("password"));
            u.password = r.b("password");
            r.s.revokeTokens(u.uid);
            return obj("ok", true, "token", r.s.issueToken(u));
        });
        a.route("GET", "/app/api/auth/account", r -> {
            User u = r.need();
            return obj("email", u.email, "uid", u.uid, "telegram", u.telegram, "hasPassword", !u.password.isEmpty());
        });
        a.route("POST", "/app/api/nick", r -> {
            User u = r.need();
            String nick = r.b("nick").trim();
            if (cp(nick) < 2 || cp(nick) > 16) throw err(400, "bad_nick", "昵称要 2~16 个字");
            if (nick.contains("@") || nick.toLowerCase(Locale.ROOT).contains("http")) throw err(400, "bad_nick", "昵称不能带网址或 @");
            if (nick.equals(u.nick)) return obj("nick", nick);
            for (User x : r.s.users.values()) if (x != u && x.nick.equalsIgnoreCase(nick)) throw err(409, "nick_taken", "这个昵称已经有人用了");
            int wait = nickWaitDays(r.s, u);
            if (wait > 0) throw err(429, "nick_cooldown", "改名有冷却，还要等 " + wait + " 天");
            u.nick = nick; u.nickChangedAt = r.s.now();
            return obj("nick", nick);
        });
        a.route("POST", "/app/api/avatar", r -> {
            User u = r.need();
            String img = r.b("image");
            int comma = img.indexOf(',');
            if (!img.matches("(?s)data:image/jpeg;base64,.*") || comma < 0) throw err(400, "bad_image", "请选择有效的图片");
            byte[] bytes;
            try { bytes = Base64.getDecoder().decode(img.substring(comma + 1).trim()); } catch (IllegalArgumentException e) { throw err(400, "bad_image", "图片数据不对"); }
            java.awt.image.BufferedImage bi;
            try { bi = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes)); } catch (java.io.IOException e) { bi = null; }
            if (bi == null) throw err(400, "bad_image", "无法读取图片");
            if (bi.getWidth() != 512 || bi.getHeight() != 512) throw err(400, "bad_size", "头像要 512×512");
            u.avatar = bytes; u.avatarVer++;
            return obj("avatar", r.s.avatar(u), "width", bi.getWidth(), "height", bi.getHeight());
        });

        // ---------------------------------------------------------------- feed and posts
        a.route("GET", "/app/api/feed", Social::feed);
        a.route("POST", "/app/api/like", r -> {
            User u = r.needMember();
            Post p = post(r, r.b("pid"));
            if (p.uid.equals(u.uid)) throw err(400, "own", "不能给自己的作品点赞");
            boolean liked = p.likes.remove(u.uid) == null;
            if (liked) { p.likes.put(u.uid, r.s.now()); r.s.addXp(u, 1); }
            return obj("liked", liked, "likes", p.likes.size());
        });
        a.route("POST", "/app/api/share", r -> {
            Post p = post(r, r.b("pid"));
            p.shares++;
            String uid = r.user == null ? "0" : r.user.uid;
            String k = Long.toString(Long.parseLong(uid), 36) + "_" + Store.md5(r.s.secret + p.pid + ":" + uid).substring(0, 12);
            String link = r.base() + "/s/" + p.pid + "?k=" + k;
            return obj("webLink", link, "link", link, "shares", p.shares, "title", p.title);
        });
        a.route("POST", "/app/api/report", r -> {
            User u = r.need();
            Post p = post(r, r.b("pid"));
            if (p.uid.equals(u.uid)) throw err(400, "own", "不能举报自己的作品");
            p.reports.add(u.uid);
            return obj("ok", true, "reports", p.reports.size());
        });
        a.route("POST", "/app/api/post/([^/]+)/title", r -> {
            User u = r.need();
            Post p = post(r, r.g(1));
            if (!p.uid.equals(u.uid)) throw err(403, "not_owner", "只能改自己的作品");
            String t = r.b("title").trim();
            checkTitle(t);
            boolean same = t.equals(p.title);
            p.title = t;
            return obj("title", t, "same", same);
        });

        // ---------------------------------------------------------------- comments
        a.route("GET", "/app/api/comments/([^/]+)", r -> {
            String pid = r.g(1);
            boolean closed = commentTarget(r, pid);
            List<Comment> top = new ArrayList<>();
            for (Comment c : r.s.comments.values()) if (c.pid.equals(pid) && c.parent.isEmpty() && shown(r, c)) top.add(c);
            top.sort((x, y) -> Long.compare(y.at, x.at));
            int off = Math.max(0, r.pi("offset", 0));
            List<Object> items = new ArrayList<>();
            for (Comment c : slice(top, off, 20)) {
                List<Comment> kids = replies(r, c.cid);
                Map<String, Object> m = comment(r, c);
                m.put("kidsTotal", kids.size());
                m.put("kids", slice(kids, 0, 2).stream().map(k -> comment(r, k)).collect(Collectors.toList()));
                items.add(m);
            }
            Map<String, Object> res = page(top, off, 20, items);
            // The count covers replies too, as the feed's cmts does.
            res.put("total", r.s.commentCount(pid)); res.put("enabled", !closed); res.put("canPost", r.s.member(r.user) && !closed); res.put("tier", r.s.tier(r.user));
            return res;
        });
        a.route("GET", "/app/api/comment/([^/]+)/replies", r -> {
            Comment c = r.s.comments.get(r.g(1));
            if (c == null) throw err(404, "no_comment", "评论不存在");
            return obj("items", replies(r, c.cid).stream().map(k -> comment(r, k)).collect(Collectors.toList()));
        });
        a.route("POST", "/app/api/comment/like", r -> {
            User u = r.need();
            Comment c = r.s.comments.get(r.b("cid"));
            if (c == null) throw err(404, "no_comment", "评论不存在");
            boolean liked = c.likes.add(u.uid);
            if (!liked) c.likes.remove(u.uid);
            return obj("liked", liked, "likes", c.likes.size());
        });
        a.route("POST", "/app/api/comment", r -> {
            User u = r.need();
            String pid = r.b("pid"), text = r.b("text").trim(), parent = r.b("parent");
            if (commentTarget(r, pid)) throw err(403, "closed", "这条作品关闭了评论");
            if (!r.s.member(u)) throw err(403, "member", "评论是会员/永久会员专属功能");
            if (u.nick.isEmpty()) throw err(400, "need_nick", "先起一个社区昵称");
            if (text.isEmpty()) throw err(400, "empty", "说点什么再发");
            if (cp(text) > 500) throw err(400, "too_long", "评论太长了");
            String replyTo = "", notifyUid;
            if (!parent.isEmpty()) {
                Comment pc = r.s.comments.get(parent);
                if (pc == null || !pc.pid.equals(pid)) throw err(404, "no_comment", "回复的评论不存在了");
                replyTo = r.s.nick(r.s.user(pc.uid)); notifyUid = pc.uid;
                if (!pc.parent.isEmpty()) parent = pc.parent;
            } else notifyUid = pid.startsWith("t") ? r.s.templates.get(pid.substring(1)).uid : r.s.posts.get(pid).uid;
            Comment c = r.s.addComment(pid, u.uid, text, parent, r.s.now());
            c.replyTo = replyTo;
            String low = text.toLowerCase(Locale.ROOT);
            c.held = low.contains("http") || low.contains("www.") || low.contains("微信");
            r.s.addXp(u, 2);
            if (!c.held && !notifyUid.equals(u.uid)) {
                String title = pid.startsWith("t") ? r.s.templates.get(pid.substring(1)).title : r.s.posts.get(pid).title;
                r.s.note(notifyUid, replyTo.isEmpty() ? "comment" : "reply", u.nick, title, text, pid, "", 1);
            }
            return obj("held", c.held, "cid", c.cid, "comment", comment(r, c));
        });
        a.route("POST", "/app/api/comment/report", r -> {
            User u = r.need();
            Comment c = r.s.comments.get(r.b("cid"));
            if (c == null) throw err(404, "no_comment", "评论不存在");
            c.reports.add(u.uid);
            return obj("ok", true);
        });

        // ---------------------------------------------------------------- favourites
        a.route("POST", "/app/api/fav", r -> {
            User u = r.needMember();
            Post p = post(r, r.b("pid"));
            boolean faved = !p.favs.containsKey(u.uid);
            if (faved) { p.favs.put(u.uid, r.s.now()); u.favAt.put(p.pid, r.s.now()); u.favIn.put(p.pid, new LinkedHashSet<>(List.of("default"))); r.s.addXp(u, 1); }
            else { p.favs.remove(u.uid); u.favAt.remove(p.pid); u.favIn.remove(p.pid); }
            return obj("faved", faved, "favs", p.favs.size());
        });
        a.route("GET", "/app/api/fav/folders", r -> {
            User u = r.need();
            String pid = r.p("pid");
            List<Object> l = new ArrayList<>();
            for (Folder f : u.folders.values()) {
                List<String> pids = folderPids(u, f.fid);
                List<Object> covers = new ArrayList<>();
                for (String p : slice(pids, 0, 3)) covers.add(obj("poster", Store.img("cover-" + p)));
                l.add(obj("fid", f.fid, "name", f.name, "n", pids.size(), "has", !pid.isEmpty() && pids.contains(pid), "covers", covers));
            }
            return obj("folders", l, "max", 20, "nameMax", 12);
        });
        a.route("POST", "/app/api/fav/move", r -> {
            User u = r.need();
            String pid = r.b("pid");
            if (!u.favAt.containsKey(pid)) throw err(400, "not_faved", "先收藏再放进收藏夹");
            Set<String> fids = new LinkedHashSet<>();
            for (Object o : Json.list(r.json().get("fids"))) {
                String fid = String.valueOf(o);
                if (!u.folders.containsKey(fid)) throw err(404, "no_folder", "收藏夹不存在了");
                fids.add(fid);
            }
            if (fids.isEmpty()) throw err(400, "no_folder", "先选一个收藏夹");
            u.favIn.put(pid, fids);
            return obj("ok", true, "fids", new ArrayList<>(fids));
        });
        a.route("POST", "/app/api/fav/folder", r -> {
            User u = r.need();
            String name = folderName(r);
            if (u.folders.size() >= 20) throw err(400, "too_many", "最多 20 个收藏夹");
            for (Folder f : u.folders.values()) if (f.name.equals(name)) throw err(409, "dup", "已经有同名收藏夹了");
            Folder f = new Folder(); f.fid = "f" + r.s.id(); f.name = name; f.createdAt = r.s.now();
            u.folders.put(f.fid, f);
            return obj("fid", f.fid, "name", f.name);
        });
        a.route("POST", "/app/api/fav/folder/rename", r -> {
            User u = r.need();
            Folder f = folder(u, r.b("fid"));
            String name = folderName(r);
            for (Folder x : u.folders.values()) if (x != f && x.name.equals(name)) throw err(409, "dup", "已经有同名收藏夹了");
            f.name = name;
            return obj("fid", f.fid, "name", name);
        });
        a.route("POST", "/app/api/fav/folder/delete", r -> {
            User u = r.need();
            Folder f = folder(u, r.b("fid"));
            u.folders.remove(f.fid);
            for (Set<String> in : u.favIn.values()) if (in.remove(f.fid) && in.isEmpty()) in.add("default");
            return obj("ok", true);
        });
        a.route("GET", "/app/api/fav/folder/([^/]+)/works", r -> {
            User u = r.need();
            Folder f = r.s.user(u.uid).folders.get(r.g(1));
            if (f == null) throw err(404, "no_folder", "收藏夹不存在了");
            List<String> pids = folderPids(u, f.fid);
            int off = Math.max(0, r.pi("offset", 0)), n = Math.min(60, r.pi("limit", 24));
            List<Object> items = new ArrayList<>();
            for (String pid : slice(pids, off, n)) { Post p = r.s.posts.get(pid); if (p != null) items.add(cell(p)); }
            Map<String, Object> res = page(pids, off, n, items);
            res.put("sort", "new"); res.put("name", f.name);
            return res;
        });

        // ---------------------------------------------------------------- people
        a.route("POST", "/app/api/follow", r -> {
            User u = r.need();
            User t = other(r, r.b("uid"));
            if (t == u) throw err(400, "self", "不能关注自己");
            boolean followed = u.following.add(t.uid);
            if (!followed) u.following.remove(t.uid);
            return obj("followed", followed, "followers", r.s.followers(t.uid));
        });
        a.route("POST", "/app/api/block", r -> {
            User u = r.need();
            User t = other(r, r.b("uid"));
            if (t == u) throw err(400, "self", "不能拉黑自己");
            if (r.bb("blocked")) { u.blocked.add(t.uid); u.following.remove(t.uid); } else u.blocked.remove(t.uid);
            return obj("blocked", u.blocked.contains(t.uid));
        });
        a.route("GET", "/app/api/author/([^/]+)", r -> {
            User t = other(r, r.g(1));
            Store s = r.s;
            int posts = 0, likes = 0;
            for (Post p : s.posts.values()) if (p.uid.equals(t.uid) && "live".equals(p.status)) { posts++; likes += p.likes.size(); }
            Map<String, Object> lb = obj("pos", s.pos("all", t.uid), "b", "all", "all", obj("pos", s.pos("all", t.uid)));
            int np = s.pos("new", t.uid);
            if (np > 0) { lb.put("new", obj("pos", np)); lb.put("b", "new"); lb.put("pos", np); }
            return obj("nick", s.nick(t), "displayId", t.uid, "avatar", s.avatar(t), "posts", posts, "followers", s.followers(t.uid), "likes", likes,
                "rank", s.rank(t), "awards", s.awards(t), "weeklyHonors", weeklyHonors(s, t.uid), "lb", lb, "contestHonors", contestHonors(s, t.uid),
                "me", r.user == t, "followed", r.user != null && r.user.following.contains(t.uid), "blocked", r.user != null && r.user.blocked.contains(t.uid));
        });
        a.route("GET", "/app/api/author/([^/]+)/works", r -> {
            User t = other(r, r.g(1));
            String sort = List.of("favs", "likes", "new").contains(r.p("sort")) ? r.p("sort") : "new";
            List<Post> l = new ArrayList<>();
            for (Post p : r.s.posts.values()) if (p.uid.equals(t.uid) && r.s.visible(r.user, p)) l.add(p);
            l.sort(sorter(sort));
            int off = Math.max(0, r.pi("offset", 0)), n = Math.min(60, r.pi("limit", 24));
            List<Object> items = slice(l, off, n).stream().map(Social::cell).collect(Collectors.toList());
            Map<String, Object> res = page(l, off, n, items);
            res.put("sort", sort);
            return res;
        });

        // ---------------------------------------------------------------- profile, tasks, check-in, notifications
        a.route("GET", "/app/api/mine", r -> mine(r, r.need()));
        a.route("GET", "/app/api/tasks", r -> tasks(r, r.need()));
        a.open("GET", "/app/api/app/version", r -> {
            Map<String, Object> m = new LinkedHashMap<>(r.s.release);
            m.putIfAbsent("url", r.base() + "/app/download");
            return m;
        });
        a.route("GET", "/app/api/notifications", r -> {
            User u = r.need();
            List<Object> items = new ArrayList<>();
            for (int i = u.notes.size() - 1; i >= 0 && items.size() < 50; i--) items.add(u.notes.get(i));
            return obj("items", items, "readAt", u.readAt);
        });
        a.route("POST", "/app/api/notifications/read", r -> {
            User u = r.need();
            u.readAt = Math.max(u.readAt, Math.min(r.bn("at", 0), r.s.now()));
            return obj("readAt", u.readAt);
        });
        a.route("POST", "/app/api/checkin", r -> {
            User u = r.need();
            if (!u.telegram) throw err(403, "join", "先加入官方频道才能签到")
                .with("links", List.of(obj("text", "加入官方频道", "url", "tg://resolve?domain=dy_official")));
            if (!u.checkins.add(r.s.today())) return obj("checked", false, "balance", u.credits);
            r.s.addXp(u, 1); u.credits++;
            return obj("checked", true, "balance", u.credits);
        });

        // ---------------------------------------------------------------- analytics
        a.route("POST", "/app/api/shown", r -> {
            Viewer v = r.s.viewer(r.viewerKey());
            int n = 0;
            for (Object o : Json.list(r.json().get("pids"))) if (r.s.posts.containsKey(String.valueOf(o))) { v.shown.merge(String.valueOf(o), 1, Integer::sum); n++; }
            return obj("ok", true, "n", n);
        });
        a.route("POST", "/app/api/playback", r -> {
            Viewer v = r.s.viewer(r.viewerKey());
            Map<String, Object> views = new LinkedHashMap<>();
            for (Object o : Json.list(r.json().get("events"))) {
                Map<String, Object> e = Json.map(o);
                Post p = e == null ? null : r.s.posts.get(Json.str(e, "pid"));
                if (p == null) continue;
                if (Json.num(e, "starts", 0) > 0 && v.sessions.add(p.pid + ":" + Json.str(e, "session"))) p.views++;
                views.put(p.pid, p.views);
            }
            return obj("views", views);
        });
        a.route("POST", "/app/api/seen", r -> {
            Post p = r.s.posts.get(r.b("pid"));
            if (p == null) throw err(404, "no_post", "作品不存在");
            r.s.viewer(r.viewerKey()).seen.put(p.pid, r.s.now());
            return obj("ok", true);
        });

        // ---------------------------------------------------------------- series
        a.route("GET", "/app/api/series", r -> {
            List<Series> l = new ArrayList<>(r.s.series.values());
            int off = Math.max(0, r.pi("offset", 0));
            List<Object> items = new ArrayList<>();
            for (Series s : slice(l, off, 12))
                items.add(obj("id", s.id, "cover", s.cover, "title", s.title, "rating", rating(s), "totalEpisodes", s.episodes.size(), "totalViews", views(r.s, s)));
            return page(l, off, 12, items);
        });
        a.route("GET", "/app/api/series/([^/]+)", r -> {
            Series s = series(r);
            List<Object> eps = new ArrayList<>(), actors = new ArrayList<>();
            long latest = 0;
            for (String pid : s.episodes) { Post p = r.s.posts.get(pid); eps.add(obj("pid", pid, "number", p.number)); latest = Math.max(latest, p.createdAt); }
            for (String[] x : s.actors) actors.add(obj("avatar", x[0], "name", x[1]));
            return obj("id", s.id, "title", s.title, "cover", s.cover, "completed", s.completed, "rating", rating(s), "ratingCount", s.reviews.size(),
                "totalEpisodes", s.episodes.size(), "totalViews", views(r.s, s), "latestAt", latest, "intro", s.intro, "episodes", eps,
                "actors", actors, "canReview", r.s.member(r.user));
        });
        a.route("GET", "/app/api/series/([^/]+)/reviews", r -> {
            Series s = series(r);
            List<Review> l = new ArrayList<>(s.reviews.values());
            l.sort((x, y) -> Long.compare(y.updatedAt, x.updatedAt));
            int off = Math.max(0, r.pi("offset", 0));
            Map<String, Object> res = page(l, off, 10, slice(l, off, 10).stream().map(x -> review(r.s, x)).collect(Collectors.toList()));
            Review mine = r.user == null ? null : s.reviews.get(r.user.uid);
            res.put("mine", mine == null ? null : review(r.s, mine));
            return res;
        });
        a.route("POST", "/app/api/series/([^/]+)/review", r -> {
            User u = r.need();
            Series s = series(r);
            if (!r.s.member(u)) throw err(403, "member_required", "有效月度或永久会员可发表及修改短剧评价");
            int rating = (int) r.bn("rating", 0);
            String text = r.b("text").trim();
            if (rating < 1 || rating > 5 || cp(text) < 15 || cp(text) > 200) throw err(400, "bad_review", "请选择1–5分，并填写15–200字评价（现在 " + cp(text) + " 字）");
            Review rv = s.reviews.get(u.uid);
            long version = r.bn("version", 0);
            if (rv != null && rv.version != version) throw err(409, "conflict", "评价已在其它设备修改").with("version", rv.version);
            if (rv == null) { rv = new Review(); rv.uid = u.uid; s.reviews.put(u.uid, rv); }
            rv.rating = rating; rv.text = text; rv.version++; rv.updatedAt = r.s.now();
            return obj("review", review(r.s, rv), "rating", rating(s), "ratingCount", s.reviews.size());
        });

        // ---------------------------------------------------------------- weekly chart and leaderboard
        a.route("GET", "/app/api/weeks", r -> {
            long cur = Store.weekStart(r.s.now());
            List<Object> items = new ArrayList<>();
            for (long st : r.s.pastWeeks()) items.add(obj("wk", Store.wk(st), "end", Store.weekEnd(st)));
            return obj("current", obj("wk", Store.wk(cur), "end", Store.weekEnd(cur)), "items", items);
        });
        a.route("GET", "/app/api/weeks/([^/]+)", r -> {
            long st = weekParam(r.g(1));
            List<Object> entries = new ArrayList<>();
            for (Object[] row : slice(r.s.weekRows(st), 0, 20)) {
                Post p = (Post) row[0];
                int rank = (Integer) row[1];
                entries.add(obj("pid", p.pid, "title", p.title, "rank", rank, "nick", r.s.nick(r.s.user(p.uid)), "prize", Store.prize(rank),
                    "score", row[2], "likes", row[3], "favs", row[4], "locked", !r.s.fullAccess(r.user, p) || r.s.walled(r.user, p)));
            }
            return obj("wk", Store.wk(st), "end", Store.weekEnd(st), "historical", st < Store.weekStart(r.s.now()), "entries", entries);
        });
        a.route("GET", "/app/api/leaderboard", r -> {
            String b = "new".equals(r.p("board")) ? "new" : "all";
            List<User> l = r.s.board(b);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < l.size() && i < 100; i++) {
                User u = l.get(i);
                int works = 0;
                for (Post p : r.s.posts.values()) if (p.uid.equals(u.uid) && "live".equals(p.status)) works++;
                rows.add(obj("pos", i + 1, "uid", u.uid, "nick", r.s.nick(u), "avatar", r.s.avatar(u), "score", r.s.score(u), "works", works, "rank", r.s.rank(u),
                    "chg", r.s.chg(b, u.uid, i + 1)));
            }
            Map<String, Object> me = null;
            if (r.user != null) me = obj("pos", r.s.pos(b, r.user.uid), "score", r.s.score(r.user), "excluded", r.user.official);
            return obj("board", b, "newDays", Store.NEW_DAYS, "rows", rows, "me", me);
        });
        a.route("GET", "/app/api/search-hot", r -> {
            List<Map.Entry<String, Integer>> l = new ArrayList<>(r.s.searchCounts.entrySet());
            l.sort((x, y) -> y.getValue() - x.getValue());
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Integer> e : slice(l, 0, 8)) items.add(obj("term", e.getKey(), "n", e.getValue()));
            return obj("items", items);
        });
    }

    // -------------------------------------------------------------------- feed
    static Object feed(Req r) {
        Store s = r.s; User v = r.user;
        String src = r.p("src"), q = r.p("q");
        int off = Math.max(0, r.pi("offset", 0)), n = r.pi("n", 0) > 0 ? Math.min(50, r.pi("n", 10)) : 10;
        List<Post> all = new ArrayList<>();
        Map<String, Object> week = null;
        Map<String, Object[]> weekInfo = new HashMap<>();
        Set<String> seen = s.viewer(r.viewerKey()).seen.keySet();
        switch (src) {
            case "rec": case "latest": case "long": case "fol":
                for (Post p : s.posts.values()) {
                    if (!"live".equals(p.status) || (v != null && v.blocked.contains(p.uid))) continue;
                    if (src.equals("rec") && "1".equals(r.p("unseen")) && seen.contains(p.pid)) continue;
                    if (src.equals("long") && !p.longForm) continue;
                    if (src.equals("fol") && (v == null || !v.following.contains(p.uid))) continue;
                    all.add(p);
                }
                all.sort(src.equals("rec") ? (x, y) -> hot(y) != hot(x) ? hot(y) - hot(x) : Long.compare(y.createdAt, x.createdAt) : sorter("new"));
                break;
            case "top": {
                long cur = Store.weekStart(s.now()), st = q.isEmpty() ? cur : weekParam(q);
                boolean hist = st < cur;
                if (hist) r.needMember();
                List<Object[]> rows = s.weekRows(st);
                for (Object[] row : rows) { all.add((Post) row[0]); weekInfo.put(((Post) row[0]).pid, row); }
                week = obj("end", Store.weekEnd(st), "favWeight", Store.FAV_WEIGHT, "wk", Store.wk(st), "historical", hist, "count", rows.size());
                break;
            }
            case "one": {
                Post p = s.posts.get(q);
                if (p != null && s.visible(v, p)) all.add(p);
                break;
            }
            case "series": {
                Series se = s.series.get(q);
                if (se == null) throw err(404, "no_series", "短剧不存在");
                int from = Math.max(0, se.episodes.indexOf(r.p("startPid")));
                for (String pid : se.episodes.subList(from, se.episodes.size())) { Post p = s.posts.get(pid); if (s.visible(v, p)) all.add(p); }
                break;
            }
            case "author":
                other(r, q);
                for (Post p : s.posts.values()) if (p.uid.equals(q) && s.visible(v, p)) all.add(p);
                all.sort(sorter(r.p("sort")));
                break;
            case "favf": {
                User u = r.need();
                if (!u.folders.containsKey(q)) throw err(404, "no_folder", "收藏夹不存在了");
                for (String pid : folderPids(u, q)) { Post p = s.posts.get(pid); if (p != null && s.visible(v, p)) all.add(p); }
                break;
            }
            case "search": {
                String term = q.trim().toLowerCase(Locale.ROOT), kind = r.p("kind");
                if (term.isEmpty()) throw err(400, "empty_q", "先输入要搜的内容");
                if (off == 0) s.searchCounts.merge(q.trim(), 1, Integer::sum);
                for (Post p : s.posts.values()) {
                    if (!"live".equals(p.status)) continue;
                    boolean hit = p.title.toLowerCase(Locale.ROOT).contains(term) || s.nick(s.user(p.uid)).toLowerCase(Locale.ROOT).contains(term);
                    boolean kindOk = kind.isEmpty() || (kind.equals("short") && !p.longForm && !p.drama) || (kind.equals("collection") && p.longForm) || (kind.equals("drama") && p.drama);
                    if (hit && kindOk) all.add(p);
                }
                all.sort("new".equals(r.p("sort")) ? sorter("new") : (x, y) -> {
                    int a = x.title.toLowerCase(Locale.ROOT).contains(term) ? 0 : 1, b = y.title.toLowerCase(Locale.ROOT).contains(term) ? 0 : 1;
                    return a != b ? a - b : hot(y) - hot(x);
                });
                break;
            }
            case "contest": {
                String[] parts = q.split(":", 2);
                Contest c = s.contests.get(parts[0]);
                if (c == null) throw err(404, "no_contest", "比赛不存在");
                for (Entry e : s.liveEntries(c, parts.length > 1 ? parts[1] : "hot")) all.add(s.posts.get(e.pid));
                break;
            }
            default: throw err(400, "bad_src", "不支持的内容流");
        }
        List<Post> vis = new ArrayList<>();
        for (Post p : all) if (!s.walled(v, p)) vis.add(p);
        List<Object> items = new ArrayList<>();
        for (Post p : slice(vis, off, n)) {
            Map<String, Object> it = s.item(p, v);
            Object[] row = weekInfo.get(p.pid);
            if (row != null) it.put("week", obj("rank", row[1], "score", row[2], "likes", row[3], "favs", row[4], "historical", week.get("historical")));
            items.add(it);
        }
        Map<String, Object> res = page(vis, off, n, items);
        res.put("member", s.member(v)); res.put("total", all.size()); res.put("walled", vis.size() < all.size()); res.put("visible", vis.size());
        if (week != null) res.put("week", week);
        return res;
    }

    static Comparator<Post> sorter(String sort) {
        if ("favs".equals(sort)) return (x, y) -> y.favs.size() != x.favs.size() ? y.favs.size() - x.favs.size() : Long.compare(y.createdAt, x.createdAt);
        if ("likes".equals(sort)) return (x, y) -> y.likes.size() != x.likes.size() ? y.likes.size() - x.likes.size() : Long.compare(y.createdAt, x.createdAt);
        return (x, y) -> Long.compare(y.createdAt, x.createdAt);
    }
    static Map<String, Object> cell(Post p) {
        return obj("pid", p.pid, "poster", Store.img("cover-" + p.pid), "title", p.title, "favs", p.favs.size(), "likes", p.likes.size(),
            "drama", p.drama, "dramaLabel", p.dramaLabel, "official", p.official, "status", p.status);
    }
    static long weekParam(String wk) {
        try {
            LocalDate d = LocalDate.parse(wk);
            if (d.getDayOfWeek() != DayOfWeek.MONDAY) throw new IllegalArgumentException();
            return d.atStartOfDay().toInstant(Store.ZONE).toEpochMilli();
        } catch (RuntimeException e) { throw err(404, "no_week", "没有这一周的榜单"); }
    }

    // -------------------------------------------------------------------- helpers
    static void checkPassword(String p) { if (p.length() < 8) throw err(400, "weak_password", "密码至少 8 位"); }
    static void checkTitle(String t) {
        if (t.isEmpty()) throw err(400, "empty", "名字不能为空");
        if (cp(t) > 24) throw err(400, "too_long", "名字最多 24 个字");
        String low = t.toLowerCase(Locale.ROOT);
        if (low.contains("http") || low.contains("www.") || t.contains("@")) throw err(400, "bad_title", "名字不能带网址或 @账号");
    }
    static void useCode(Req r, String email, String purpose, String code) {
        String[] c = r.s.codes.get(email + "|" + purpose);
        if (c == null || Long.parseLong(c[2]) <= r.s.now() || !c[0].equals(code.trim())) throw err(400, "bad_code", "验证码不对或已过期");
        r.s.codes.remove(email + "|" + purpose);
    }
    static int nickWaitDays(Store s, User u) {
        if (u.nickChangedAt == 0) return 0;
        long left = u.nickChangedAt + 30 * Store.DAY - s.now();
        return left <= 0 ? 0 : (int) ((left + Store.DAY - 1) / Store.DAY);
    }
    /** Checks a comment target (post pid or template "t<id>"); returns whether comments are closed. */
    static boolean commentTarget(Req r, String pid) {
        if (pid.startsWith("t")) {
            Template t = r.s.templates.get(pid.substring(1));
            if (t == null) throw err(404, "no_tpl", "模板不存在");
            return false;
        }
        return post(r, pid).closed;
    }
    static boolean shown(Req r, Comment c) { return !c.held || (r.user != null && r.user.uid.equals(c.uid)); }
    static List<Comment> replies(Req r, String cid) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : r.s.comments.values()) if (c.parent.equals(cid) && shown(r, c)) l.add(c);
        l.sort(Comparator.comparingLong(c -> c.at));
        return l;
    }
    static Map<String, Object> comment(Req r, Comment c) {
        User u = r.s.user(c.uid);
        return obj("cid", c.cid, "id", c.cid, "uid", c.uid, "nick", r.s.nick(u), "avatar", r.s.avatar(u), "rank", r.s.rank(u),
            "lv", r.s.tierIndex(u == null ? 0 : r.s.score(u)) + 1, "text", c.text, "at", c.at, "replyTo", c.replyTo,
            "likes", c.likes.size(), "liked", r.user != null && c.likes.contains(r.user.uid), "held", c.held);
    }
    static List<String> folderPids(User u, String fid) {
        List<String> l = new ArrayList<>();
        for (String pid : u.favAt.keySet()) if (u.favIn.getOrDefault(pid, Set.of()).contains(fid)) l.add(pid);
        Collections.reverse(l);
        return l;
    }
    static Folder folder(User u, String fid) {
        Folder f = u.folders.get(fid);
        if (f == null) throw err(404, "no_folder", "收藏夹不存在了");
        if (fid.equals("default")) throw err(400, "default_folder", "默认收藏夹不能改");
        return f;
    }
    static String folderName(Req r) {
        String name = r.b("name").trim();
        if (name.isEmpty() || cp(name) > 12) throw err(400, "bad_name", "收藏夹名要 1~12 个字");
        return name;
    }
    static Series series(Req r) { Series s = r.s.series.get(r.g(1)); if (s == null) throw err(404, "no_series", "短剧不存在"); return s; }
    static Object rating(Series s) {
        if (s.reviews.isEmpty()) return null;
        double sum = 0; for (Review x : s.reviews.values()) sum += x.rating;
        return Math.round(sum * 10 / s.reviews.size()) / 10.0;
    }
    static int views(Store st, Series s) { int n = 0; for (String pid : s.episodes) n += st.posts.get(pid).views; return n; }
    static Map<String, Object> review(Store s, Review x) {
        User u = s.user(x.uid);
        return obj("uid", x.uid, "nick", s.nick(u), "avatar", s.avatar(u), "rating", x.rating, "text", x.text, "updatedAt", x.updatedAt, "version", x.version);
    }
    static List<Object> weeklyHonors(Store s, String uid) {
        int[] c = new int[4];
        for (long st : s.pastWeeks()) for (Object[] row : slice(s.weekRows(st), 0, 3)) if (((Post) row[0]).uid.equals(uid)) c[(Integer) row[1]]++;
        List<Object> l = new ArrayList<>();
        for (int i = 1; i <= 3; i++) if (c[i] > 0) l.add(obj("rank", i, "count", c[i]));
        return l;
    }
    static List<Object> contestHonors(Store s, String uid) {
        int[] c = new int[4];
        for (Contest k : s.contests.values()) {
            if (!"settled".equals(s.state(k))) continue;
            List<Entry> l = s.liveEntries(k, "hot");
            for (int i = 0; i < l.size() && i < 3; i++) if (l.get(i).uid.equals(uid)) c[i + 1]++;
        }
        List<Object> l = new ArrayList<>();
        for (int i = 1; i <= 3; i++) if (c[i] > 0) l.add(obj("rank", i, "count", c[i]));
        return l;
    }

    static Map<String, Object> mine(Req r, User u) {
        Store s = r.s;
        int posts = 0, likes = 0;
        for (Post p : s.posts.values()) if (p.uid.equals(u.uid) && "live".equals(p.status)) { posts++; likes += p.likes.size(); }
        long score = s.score(u);
        int ti = s.tierIndex(score);
        List<Object> hl = new ArrayList<>();
        String[][] perks = {{"1", "评论带段位", "评论区显示段位徽章"}, {"2", "做模板", "把视频做成模板，别人用了你有分成"}, {"3", "助力加成", "给比赛作品助力时热度更高"}};
        for (String[] pk : perks) {
            int t = Integer.parseInt(pk[0]);
            hl.add(obj("unlocked", ti >= t, "need", Math.max(0, Store.TIER_SCORES[t] - score), "needWorks", posts > 0 ? 0 : 1,
                "fromLabel", Store.TIER_LABELS[t], "title", pk[1], "desc", pk[2]));
        }
        Map<String, Object> rank = s.rank(u);
        rank.put("highlights", hl);
        List<User> all = s.board("all");
        int pos = s.pos("all", u.uid), np = s.pos("new", u.uid);
        Map<String, Object> lb = obj("ready", true, "excluded", u.official, "pos", np > 0 ? np : pos, "b", np > 0 ? "new" : "all");
        if (pos > 0) lb.put("all", obj("pos", pos, "chg", s.chg("all", u.uid, pos), "pct", all.size() <= 1 ? 100 : (int) Math.round(100.0 * (all.size() - pos) / (all.size() - 1))));
        if (np > 0) lb.put("new", obj("pos", np, "chg", s.chg("new", u.uid, np), "daysLeft", Math.max(0, Store.NEW_DAYS - (int) ((s.now() - s.firstWork(u.uid)) / Store.DAY))));
        if (pos > 1) { User above = all.get(pos - 2); lb.put("gap", obj("need", s.score(above) - s.score(u) + 1, "pos", pos - 1, "nick", s.nick(above), "board", "all")); }
        int favs = u.favAt.size();
        int following = u.following.size();
        return obj("nick", u.nick, "uid", u.uid, "avatar", s.avatar(u), "rank", rank, "followers", s.followers(u.uid), "following", following,
            "likes", likes, "posts", posts, "credits", u.credits, "favs", favs, "tipTotal", u.tipTotal, "tier", s.tier(u), "expiresAt", "monthly".equals(s.tier(u)) ? u.memberUntil : 0,
            "awards", s.awards(u), "weeklyHonors", weeklyHonors(s, u.uid), "contestHonors", contestHonors(s, u.uid), "lb", lb,
            "nickMin", 2, "nickMax", 16, "nickCanChange", nickWaitDays(s, u) == 0, "nickWaitDays", nickWaitDays(s, u), "nickCooldownDays", 30);
    }

    static Map<String, Object> tasks(Req r, User u) {
        Store s = r.s;
        String today = s.today();
        int settled = 0;
        for (Series se : s.series.values()) { Review rv = se.reviews.get(u.uid); if (rv != null && !rv.settled) { rv.settled = true; settled += 5; s.addXp(u, 5); } }
        int watched = 0;
        for (long t : s.viewer("u:" + u.uid).seen.values()) if (Store.date(t).toString().equals(today)) watched++;
        boolean commented = false, reviewed = false, boosted = false;
        for (Comment c : s.comments.values()) if (c.uid.equals(u.uid) && Store.date(c.at).toString().equals(today)) commented = true;
        for (Series se : s.series.values()) { Review rv = se.reviews.get(u.uid); if (rv != null && Store.date(rv.updatedAt).toString().equals(today)) reviewed = true; }
        for (Contest c : s.contests.values()) for (Entry e : c.entries.values()) for (Map<String, Object> b : e.recent)
            if (u.uid.equals(b.get("uid")) && Store.date((Long) b.get("at")).toString().equals(today)) boosted = true;
        List<Object> items = List.of(
            obj("id", "checkin", "label", "每日签到", "xp", 1, "done", u.checkins.contains(today), "member", false),
            obj("id", "watch", "label", "看 3 条作品", "xp", 1, "done", watched >= 3, "progress", Math.min(3, watched), "need", 3, "member", false),
            obj("id", "comment", "label", "发一条评论", "xp", 2, "done", commented, "member", true),
            obj("id", "tip", "label", "给比赛作品助力", "xp", 2, "done", boosted, "member", true),
            obj("id", "review", "label", "写一条短剧评价", "xp", 5, "done", reviewed, "member", true));
        return obj("settled", settled, "todayMax", 10, "xpToday", s.xpToday(u), "series", obj("xp", 5),
            "rank", obj("gate", 50, "creationScore", s.creationScore(u.uid), "activityCounted", s.activity(u)), "items", items, "member", s.member(u));
    }
}
