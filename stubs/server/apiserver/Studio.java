// Stand-in for the app's HTTP backend, used for local runs and tests (not the real service).
// Membership, wallet, credits and orders; contests and uploads; drafts; templates; photo
// downloads; and the studio (config, wardrobe, uploads, quotes, jobs, drafts, publishing).
package apiserver;

import apiserver.ApiServer.Req;
import apiserver.Store.*;
import java.time.LocalDate;
import java.util.*;
import static apiserver.ApiServer.err;
import static apiserver.Json.obj;
import static apiserver.Social.cp;
import static apiserver.Social.slice;

final class Studio {
    private Studio() { }

    static final int[] CARD_SIZES = {10, 30, 50, 100, 200, 500};
    static final List<Object> TAGS = List.of(obj("id", "dance", "label", "舞蹈"), obj("id", "outfit", "label", "换装"),
        obj("id", "fun", "label", "搞笑"), obj("id", "talk", "label", "口播"), obj("id", "scene", "label", "风景"));
    static final List<Object> PRICES = List.of(0, 2, 4, 8, 16);

    static String yuan(long cents) { return String.format("%d.%02d", cents / 100, Math.abs(cents % 100)); }
    static long plan(String id) { return id.equals("monthly") ? 3000 : id.equals("lifetime") ? 19800 : id.equals("upgrade") ? 16800 : -1; }
    static String planLabel(String id) { return id.equals("monthly") ? "月度会员" : id.equals("lifetime") ? "永久会员" : "升级永久会员"; }
    static int suggest(long shortCents) { for (int c : CARD_SIZES) if (c * 100L >= shortCents) return c; return CARD_SIZES[CARD_SIZES.length - 1]; }
    static int bonusPct(Store s, User u) { int[] t = {0, 2, 5, 8, 10, 12, 15, 18, 20}; return t[s.tierIndex(s.score(u))]; }
    static double discount(Store s, User u) { String t = s.tier(u); return t.equals("lifetime") ? 0.8 : t.equals("monthly") ? 0.9 : 1.0; }

    static Order pending(Store s, User u) { for (Order o : s.orders.values()) if (o.uid.equals(u.uid) && o.status.equals("pending")) return o; return null; }

    /** Pays an order from the wallet when the balance covers it; returns the result message or null. */
    static String tryPay(Store s, User u, Order o) {
        if (u.wallet < o.cents) return null;
        u.wallet -= o.cents; o.status = "paid";
        if (o.kind.equals("credits")) { u.credits += o.credits; return "已到账 " + o.credits + " 积分"; }
        if (o.plan.equals("monthly")) {
            if (!s.tier(u).equals("lifetime")) { u.tier = "monthly"; u.memberUntil = Math.max(s.now(), u.memberUntil) + 30 * Store.DAY; }
            return "已开通月度会员，到期 " + Store.date(u.memberUntil);
        }
        u.tier = "lifetime";
        return "已开通永久会员";
    }

    static Map<String, Object> order(Req r, User u, String kind, String plan, long cents, long credits, String desc) {
        Store s = r.s;
        Order old = pending(s, u);
        if (old != null) old.status = "cancelled";
        Order o = new Order(); o.id = s.id(); o.uid = u.uid; o.kind = kind; o.plan = plan; o.cents = cents; o.credits = credits; o.desc = desc; o.at = s.now();
        s.orders.put(o.id, o);
        String msg = tryPay(s, u, o);
        if (msg != null) return obj("paid", true, "message", msg, "orderId", o.id, "walletYuan", yuan(u.wallet), "credits", u.credits);
        long shortC = o.cents - u.wallet;
        return obj("paid", false, "message", "余额不足，还没买成（钱没有扣）", "orderId", o.id, "shortYuan", yuan(shortC), "walletYuan", yuan(u.wallet),
            "suggestTopup", suggest(shortC), "topupUrl", r.base() + "/app/topup");
    }

    static void register(ApiServer a) {
        // ---------------------------------------------------------------- membership, wallet, credits, orders
        a.route("GET", "/app/api/membership", r -> {
            User u = r.need(); Store s = r.s;
            String tier = s.tier(u);
            Order o = pending(s, u);
            List<Object> plans = new ArrayList<>();
            if (!tier.equals("lifetime")) plans.add(obj("id", "monthly", "label", tier.equals("monthly") ? "续费月度会员" : "月度会员", "yuan", 30));
            if (tier.equals("none")) plans.add(obj("id", "lifetime", "label", "永久会员", "yuan", 198));
            int ti = s.tierIndex(s.score(u)), pct = bonusPct(s, u);
            List<Object> table = new ArrayList<>();
            int[] t = {0, 2, 5, 8, 10, 12, 15, 18, 20};
            for (int i = 1; i < Store.TIERS.length; i++) table.add(obj("label", Store.TIER_LABELS[i], "pct", t[i]));
            long bonusMonth = 0;
            String month = s.today().substring(0, 7);
            for (Order x : s.orders.values()) if (x.uid.equals(u.uid) && x.kind.equals("credits") && x.status.equals("paid") && Store.date(x.at).toString().startsWith(month))
                bonusMonth += x.credits - x.cents / 25;
            Map<String, Object> bonus = obj("pct", pct, "label", Store.TIER_LABELS[ti], "unlimited", tier.equals("lifetime"), "monthLeft", Math.max(0, 500 - bonusMonth), "table", table);
            if (ti + 1 < Store.TIERS.length) bonus.put("next", obj("needScore", String.valueOf(Store.TIER_SCORES[ti + 1] - s.score(u)), "label", Store.TIER_LABELS[ti + 1], "pct", t[ti + 1]));
            Map<String, Object> m = obj("tier", tier, "expiresAt", tier.equals("monthly") ? u.memberUntil : 0, "walletYuan", yuan(u.wallet), "credits", u.credits,
                "topupUrl", r.base() + "/app/topup", "topupYuan", o == null ? 0 : suggest(Math.max(0, o.cents - u.wallet)), "cardEnabled", true,
                "pending", o == null ? null : obj("orderId", o.id, "desc", o.desc, "yuan", o.cents / 100, "shortYuan", yuan(Math.max(0, o.cents - u.wallet)), "payable", u.wallet >= o.cents),
                "plans", plans, "upgrade", tier.equals("monthly") ? obj("yuan", 168, "isOldUser", u.telegram) : null,
                "yuanPerCredit", 0.25, "creditPresets", List.of(10, 30, 50, 100), "rankBonus", bonus, "telegramPerks", u.telegram);
            return m;
        });
        a.route("POST", "/app/api/membership/order", r -> {
            User u = r.need();
            String plan = r.b("plan"), tier = r.s.tier(u);
            if (plan(plan) < 0) throw err(400, "bad_plan", "没有这个套餐");
            if (tier.equals("lifetime")) throw err(400, "already", "你已经是永久会员了");
            if (plan.equals("upgrade") && !tier.equals("monthly")) throw err(400, "bad_plan", "只有月度会员可以升级");
            return order(r, u, "plan", plan.equals("upgrade") ? "lifetime" : plan, plan(plan), 0, planLabel(plan));
        });
        a.route("POST", "/app/api/credits/buy", r -> {
            User u = r.need();
            long y = r.bn("yuan", 0);
            if (y < 1 || y > 2000) throw err(400, "bad_amount", "金额要在 1~2000 元之间");
            long credits = y * 4 * (100 + bonusPct(r.s, u)) / 100;
            return order(r, u, "credits", "c:" + y, y * 100, credits, credits + " 积分");
        });
        a.route("POST", "/app/api/wallet/card", r -> {
            User u = r.need(); Store s = r.s;
            String card = r.b("card").trim();
            if (card.isEmpty()) throw err(400, "empty", "先把卡号填上");
            if (s.usedCards.contains(card)) throw err(409, "used_card", "这张卡已经用过了");
            Long cents = s.cards.get(card);
            if (cents == null) throw err(400, "bad_card", "卡号不对，检查一下再试");
            s.usedCards.add(card); u.wallet += cents;
            String msg = "已到账 ¥" + yuan(cents) + "，当前余额 ¥" + yuan(u.wallet);
            Order o = pending(s, u);
            if (o != null) { String paid = tryPay(s, u, o); if (paid != null) msg += "；待支付订单已自动买好：" + paid; }
            return obj("ok", true, "message", msg, "walletYuan", yuan(u.wallet));
        });
        a.route("POST", "/app/api/order/pay", r -> {
            User u = r.need();
            Order o = r.s.orders.get(r.b("orderId"));
            if (o == null || !o.uid.equals(u.uid)) throw err(404, "no_order", "订单不存在");
            if (!o.status.equals("pending")) throw err(400, "order_closed", "这个订单已经" + (o.status.equals("paid") ? "支付过了" : "取消了"));
            String msg = tryPay(r.s, u, o);
            if (msg == null) throw err(402, "short", "余额还不够，先兑一张充值卡").with("shortYuan", yuan(o.cents - u.wallet));
            return obj("ok", true, "message", msg, "walletYuan", yuan(u.wallet));
        });
        a.route("POST", "/app/api/order/cancel", r -> {
            User u = r.need();
            Order o = pending(r.s, u);
            if (o == null) return obj("ok", false, "message", "没有待支付的订单");
            o.status = "cancelled";
            return obj("ok", true, "message", "订单 #" + o.id + " 已取消");
        });

        // ---------------------------------------------------------------- contests
        a.route("GET", "/app/api/contests", r -> {
            List<Contest> l = new ArrayList<>(r.s.contests.values());
            l.sort((x, y) -> Long.compare(y.startAt, x.startAt));
            List<Object> items = new ArrayList<>();
            for (Contest c : l) {
                int boost = 0; for (Entry e : c.entries.values()) boost += e.boost;
                Map<String, Object> m = obj("id", c.id, "cover", c.cover, "title", c.title, "state", r.s.state(c), "startAt", c.startAt, "endAt", c.endAt,
                    "entries", r.s.liveEntries(c, "hot").size(), "boostTotal", boost, "intro", c.intro);
                List<Entry> top = r.s.liveEntries(c, "hot");
                if (r.s.state(c).equals("settled") && !top.isEmpty()) { Post p = r.s.posts.get(top.get(0).pid); m.put("champion", obj("nick", r.s.nick(r.s.user(p.uid)), "title", p.title)); }
                items.add(m);
            }
            return obj("items", items);
        });
        a.route("GET", "/app/api/contest/current", r -> {
            Contest cur = null;
            for (Contest c : r.s.contests.values()) if (r.s.state(c).equals("live") && (cur == null || c.startAt > cur.startAt)) cur = c;
            return obj("contest", cur == null ? null : obj("id", cur.id, "title", cur.title, "state", "live"));
        });
        a.route("GET", "/app/api/contest/boost/([^/]+)", r -> {
            User u = r.need();
            Object[] ce = entry(r, r.g(1));
            Contest c = (Contest) ce[0]; Entry e = (Entry) ce[1];
            Post p = r.s.posts.get(e.pid);
            return obj("mine", p.uid.equals(u.uid), "live", r.s.state(c).equals("live") && e.status.equals("live"), "member", r.s.member(u),
                "cap", Store.BOOST_CAP, "left", Store.BOOST_CAP - e.by.getOrDefault(u.uid, 0), "credits", u.credits, "weight", Store.BOOST_WEIGHT,
                "author", r.s.nick(r.s.user(p.uid)), "title", p.title, "boost", e.boost);
        });
        a.route("POST", "/app/api/contest/boost", r -> {
            User u = r.need(); Store s = r.s;
            String reqId = r.b("requestId");
            if (!reqId.matches("[0-9a-f]{36}")) throw err(400, "bad_request_id", "请求编号不对");
            if (u.boostResults.containsKey(reqId)) return u.boostResults.get(reqId);
            Object[] ce = entry(r, r.b("pid"));
            Contest c = (Contest) ce[0]; Entry e = (Entry) ce[1];
            Post p = s.posts.get(e.pid);
            if (p.uid.equals(u.uid)) throw err(400, "own", "不能给自己的作品助力");
            if (!s.state(c).equals("live") || !e.status.equals("live")) throw err(400, "ended", "这一届已经结束，不能再助力了");
            if (!s.member(u)) throw err(403, "member_required", "助力仅限会员，开通会员后就能给喜欢的作品助力");
            int amount = (int) r.bn("amount", 0), left = Store.BOOST_CAP - e.by.getOrDefault(u.uid, 0);
            String note = r.b("note").trim();
            if (amount < 1) throw err(400, "bad_amount", "助力积分至少 1");
            if (amount > left) throw err(400, "cap", "给这条作品的助力已经到上限（" + Store.BOOST_CAP + " 积分）了");
            if (cp(note) > 20) throw err(400, "bad_note", "留言最多 20 个字");
            if (u.credits < amount) throw err(402, "credits", "积分不够，先去充值").with("credits", u.credits);
            u.credits -= amount;
            User author = s.user(p.uid); author.credits += amount; author.tipTotal += amount;
            e.boost += amount; e.by.merge(u.uid, amount, Integer::sum);
            e.recent.add(obj("nick", s.nick(u), "amt", amount, "note", note, "uid", u.uid, "at", s.now()));
            s.addXp(u, 2);
            List<Object> recent = new ArrayList<>();
            for (int i = e.recent.size() - 1; i >= 0 && recent.size() < 5; i--) { Map<String, Object> x = e.recent.get(i); recent.add(obj("nick", x.get("nick"), "amt", x.get("amt"), "note", x.get("note"))); }
            Map<String, Object> res = obj("ok", true, "boost", e.boost, "pos", s.liveEntries(c, "hot").indexOf(e) + 1, "heat", s.heat(e), "recent", recent,
                "credits", u.credits, "left", Store.BOOST_CAP - e.by.get(u.uid));
            if (!reqId.isEmpty()) u.boostResults.put(reqId, res);
            return res;
        });
        a.route("GET", "/app/api/contest/([^/]+)/candidates", r -> {
            User u = r.need(); Contest c = contest(r, r.g(1));
            List<Object> items = new ArrayList<>();
            for (Post p : r.s.posts.values()) {
                if (!p.uid.equals(u.uid) || !"live".equals(p.status) || c.entries.containsKey(p.pid)) continue;
                items.add(candidate(c, p.pid, "post", Store.img("cover-" + p.pid), "/media/video/" + p.pid + ".mp4", p.dur, p.title));
            }
            for (Job j : r.s.jobs.values())
                if (j.uid.equals(u.uid) && j.status.equals("done") && j.pid.isEmpty())
                    items.add(candidate(c, j.id, "job", Store.img("job-" + j.id), "/media/job/" + j.id + ".mp4", j.duration, j.label));
            return obj("items", items, "myLeft", myLeft(c, u));
        });
        a.route("POST", "/app/api/contest/([^/]+)/attach", r -> {
            User u = r.need(); Contest c = contest(r, r.g(1));
            if (r.bn("ack", 0) != 1) throw err(400, "ack", "先确认参赛规则");
            Post p = Social.post(r, r.b("pid"));
            if (!p.uid.equals(u.uid)) throw err(403, "not_owner", "只能投自己的作品");
            if (c.entries.containsKey(p.pid)) throw err(409, "dup", "这条已经投过了");
            enterCheck(r, c, u, p.dur);
            Entry e = r.s.addEntry(c, p.pid, "pending");
            e.at = r.s.now(); e.approveAt = r.s.now() + Store.REVIEW_SECONDS * Store.SEC;
            return obj("ok", true, "status", e.status, "myLeft", myLeft(c, u));
        });
        // backend.example: raw video body (no multipart); over the limit answers 413 (the app maps it to too_big)
        a.upload("POST", "/app/api/contest/([^/]+)/upload", r -> {
            User u = r.need(); Contest c = contest(r, r.g(1));
            String title = r.p("title").trim(), type = r.header("Content-Type");
            if (!"1".equals(r.p("ack"))) throw err(400, "ack", "先确认参赛规则");
            Social.checkTitle(title);
            if (r.body.length == 0) throw err(400, "empty", "没收到视频文件");
            if (!type.isEmpty() && !type.startsWith("video/") && !type.startsWith("application/octet-stream")) throw err(415, "bad_type", "只能上传视频");
            int dur = mp4Seconds(r.body);
            enterCheck(r, c, u, dur);
            Post p = r.s.addPost(r.s.id(), u.uid, title, Math.max(dur, 0), 0);
            p.createdAt = r.s.now(); p.video = r.body; p.videoType = type.startsWith("video/") ? type : "video/mp4";
            p.status = "pending"; p.approveAt = r.s.now() + Store.REVIEW_SECONDS * Store.SEC;
            Entry e = r.s.addEntry(c, p.pid, "pending");
            e.at = r.s.now(); e.approveAt = p.approveAt;
            return obj("ok", true, "pid", p.pid, "status", "pending", "bytes", r.body.length, "dur", dur);
        }, s -> s.contestUploadMax);
        a.route("GET", "/app/api/contest/([^/]+)", r -> {
            Store s = r.s; Contest c = contest(r, r.g(1));
            String sort = "new".equals(r.p("sort")) ? "new" : "hot";
            List<Object> rows = new ArrayList<>(), winners = new ArrayList<>(), mine = new ArrayList<>(), prizes = new ArrayList<>();
            List<Entry> live = s.liveEntries(c, sort), hot = s.liveEntries(c, "hot");
            for (Entry e : live) {
                Post p = s.posts.get(e.pid);
                rows.add(obj("pid", p.pid, "pos", hot.indexOf(e) + 1, "cover", Store.img("cover-" + p.pid), "title", p.title, "nick", s.nick(s.user(p.uid)),
                    "likes", p.likes.size(), "favs", p.favs.size(), "boost", e.boost, "heat", s.heat(e)));
            }
            for (int x : c.prizes) prizes.add(x);
            if (!s.state(c).equals("live") && !s.state(c).equals("upcoming"))
                for (int i = 0; i < hot.size() && i < c.prizes.length; i++) {
                    Post p = s.posts.get(hot.get(i).pid);
                    winners.add(obj("pos", i + 1, "title", p.title, "nick", s.nick(s.user(p.uid)), "prize", c.prizes[i], "pid", p.pid));
                }
            if (r.user != null) for (Entry e : c.entries.values()) if (e.uid.equals(r.user.uid)) {
                Post p = s.posts.get(e.pid);
                mine.add(obj("pid", e.pid, "status", p == null || "gone".equals(p.status) ? "gone" : "down".equals(p.status) ? "down" : e.status, "title", p == null ? "" : p.title));
            }
            return obj("id", c.id, "preview", false, "cover", c.cover, "title", c.title, "state", s.state(c), "startAt", c.startAt, "endAt", c.endAt, "intro", c.intro,
                "minDur", c.minDur, "maxDur", c.maxDur, "maxEntries", c.maxEntries, "myLeft", r.user == null ? c.maxEntries : myLeft(c, r.user), "prizes", prizes,
                "winners", winners, "mine", mine, "weights", obj("fav", Store.FAV_WEIGHT, "boost", Store.BOOST_WEIGHT), "rows", rows, "sort", sort);
        });

        // ---------------------------------------------------------------- drafts
        a.route("GET", "/app/api/drafts", r -> {
            User u = r.need();
            List<Draft> l = new ArrayList<>();
            for (Draft d : r.s.drafts.values()) if (d.uid.equals(u.uid)) l.add(d);
            l.sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
            int off = Math.max(0, r.pi("offset", 0));
            List<Object> items = new ArrayList<>();
            for (Draft d : slice(l, off, 20))
                items.add(obj("id", d.id, "title", d.title, "video", "/media/job/" + d.jobId + ".mp4", "cover", Store.img("job-" + d.jobId), "dur", d.dur,
                    "createdAt", d.createdAt, "expiresAt", d.expiresAt, "jobId", d.jobId));
            Map<String, Object> res = Social.page(l, off, 20, items);
            res.put("titleMax", 24); res.put("days", 10);
            return res;
        });
        a.route("POST", "/app/api/drafts/([^/]+)/rename", r -> {
            Draft d = draft(r);
            String t = r.b("title").trim();
            Social.checkTitle(t);
            d.title = t;
            return obj("ok", true, "title", t);
        });
        a.route("POST", "/app/api/drafts/([^/]+)/delete", r -> {
            Draft d = draft(r);
            r.s.drafts.remove(d.id);
            Job j = r.s.jobs.get(d.jobId);
            if (j != null) j.draftId = "";
            return obj("ok", true);
        });
        a.route("POST", "/app/api/drafts/([^/]+)/publish", r -> {
            Draft d = draft(r);
            User u = r.user;
            Job j = r.s.jobs.get(d.jobId);
            if (j == null) throw err(404, "no_job", "草稿的视频不见了");
            if (!j.pid.isEmpty()) throw err(409, "published", "这条已经发布过了").with("pid", j.pid);
            if (r.bn("price", 0) != 0) throw err(400, "bad_price", "草稿只能免费发布");
            Post p = publish(r, u, j, d.title);
            r.s.drafts.remove(d.id); j.draftId = "";
            return obj("pid", p.pid, "autoApproved", "live".equals(p.status));
        });

        // ---------------------------------------------------------------- templates
        a.route("GET", "/app/api/tpl/tags", r -> obj("tags", TAGS));
        a.route("GET", "/app/api/tpl/list", r -> {
            User v = r.user;
            List<Template> l = new ArrayList<>();
            boolean mine = "1".equals(r.p("mine")), unl = "1".equals(r.p("unl"));
            if (mine || unl) r.need();
            for (Template t : r.s.templates.values()) {
                if (mine) { if (t.uid.equals(v.uid)) l.add(t); continue; }
                if (unl) { if (v.tplUnlocked.contains(t.id)) l.add(t); continue; }
                if (!t.status.equals("live")) continue;
                if (!r.p("tag").isEmpty() && !t.tags.contains(r.p("tag"))) continue;
                if ("1".equals(r.p("novideo")) && t.items.stream().anyMatch(i -> "video".equals(i.get("kind")))) continue;
                l.add(t);
            }
            if ("hot".equals(r.p("sort"))) l.sort((x, y) -> (y.uses + y.likes.size()) - (x.uses + x.likes.size()));
            else l.sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
            int off = Math.max(0, r.pi("offset", 0));
            List<Object> items = new ArrayList<>();
            for (Template t : slice(l, off, 20)) {
                Map<String, Object> m = obj("id", t.id, "title", t.title, "cover", Store.img("tpl-" + t.id), "video", tplVideo(t), "preview", preview(r, t),
                    "nick", r.s.nick(r.s.user(t.uid)), "uid", t.uid, "uses", t.uses, "unlocks", t.unlocks.size(), "likes", t.likes.size(), "liked", v != null && t.likes.contains(v.uid),
                    "price", t.price, "unlocked", unlocked(r, t), "status", t.status, "tags", tags(t), "official", t.official);
                items.add(m);
            }
            return Social.page(l, off, 20, items);
        });
        a.route("GET", "/app/api/tpl/([^/]+)", r -> {
            Template t = tpl(r); User v = r.user;
            boolean owner = v != null && v.uid.equals(t.uid), unl = unlocked(r, t);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> i : t.items) {
                boolean show = Json.bool(i, "show"), tok = !Json.str(i, "token").isEmpty();
                items.add(obj("mode", i.get("mode"), "label", i.get("label"), "note", i.get("note"), "kind", i.get("kind"),
                    "url", (show && unl || owner) && tok ? "/media/upload/" + i.get("token") : "", "show", show));
            }
            return obj("id", t.id, "title", t.title, "intro", t.intro, "video", tplVideo(t), "preview", preview(r, t), "pvSec", 5,
                "wmNote", "样片带水印，生成的视频没有水印", "official", t.official, "nick", r.s.nick(r.s.user(t.uid)), "uid", t.uid, "uses", t.uses,
                "unlocks", t.unlocks.size(), "tags", tags(t), "likes", t.likes.size(), "liked", v != null && t.likes.contains(v.uid), "cmts", r.s.commentCount("t" + t.id),
                "status", t.status, "downReason", t.downReason, "canManage", owner, "price", t.price, "unlocked", unl, "shareTo", 30, "items", items,
                "fixedPrompt", t.fixedPrompt, "prompt", t.promptShow && (unl || owner) ? t.prompt : "", "promptShow", t.promptShow);
        });
        a.route("POST", "/app/api/tpl/([^/]+)/like", r -> {
            User u = r.need(); Template t = tpl(r);
            boolean liked = t.likes.add(u.uid);
            if (!liked) t.likes.remove(u.uid);
            return obj("liked", liked, "likes", t.likes.size());
        });
        a.route("POST", "/app/api/tpl/([^/]+)/unlock", r -> {
            User u = r.need(); Template t = tpl(r);
            if (!r.bb("confirm")) throw err(400, "confirm", "请先确认解锁");
            if (!t.status.equals("live") && !t.uid.equals(u.uid)) throw err(400, "down", "这个模板已下架");
            if (!unlocked(r, t)) {
                if (u.credits < t.price) throw err(402, "credits", "积分不够，这个模板要 " + t.price + " 积分").with("credits", u.credits).with("price", t.price);
                u.credits -= t.price;
                r.s.user(t.uid).credits += t.price;
                t.unlocks.add(u.uid);
            }
            u.tplUnlocked.add(t.id);
            return obj("ok", true, "unlocked", true, "credits", u.credits);
        });
        a.route("GET", "/app/api/tpl/([^/]+)/use", r -> {
            User u = r.need(); Template t = tpl(r);
            boolean owner = t.uid.equals(u.uid);
            if (!t.status.equals("live") && !owner) throw err(400, "down", "这个模板已下架，用不了");
            if (!unlocked(r, t)) throw err(402, "pay", "先解锁这个模板").with("price", t.price);
            t.uses++;
            Map<String, Object> slots = new LinkedHashMap<>();
            for (Map<String, Object> i : t.items) {
                Map<String, Object> it = obj("kind", i.get("kind"), "mode", i.get("mode"), "label", i.get("label"), "note", i.get("note"), "show", i.get("show"));
                Upload src = r.s.uploads.get(Json.str(i, "token"));
                if (!"user".equals(i.get("mode")) && src != null) {
                    Upload cp = r.s.addUpload(u.uid, src.kind, src.bytes, src.type, 3 * Store.DAY);
                    it.put("token", cp.token);
                    if (Json.bool(i, "show") || owner) it.put("img", "/media/upload/" + cp.token);
                }
                Json.list(slots.computeIfAbsent(Json.str(i, "key"), k -> new ArrayList<>())).add(it);
            }
            return obj("tpl", obj("id", t.id, "title", t.title), "job", t.job, "presetId", t.presetId, "prompt", t.promptShow || owner ? t.prompt : "",
                "promptHidden", !(t.promptShow || owner), "fixedPrompt", t.fixedPrompt, "params", t.params, "slots", slots);
        });
        a.route("GET", "/app/api/tpl/([^/]+)/edit", r -> {
            User u = r.need(); Template t = tpl(r);
            if (!t.uid.equals(u.uid)) throw err(403, "not_owner", "只能编辑自己的模板");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> i : t.items)
                items.add(obj("mode", i.get("mode"), "show", i.get("show"), "note", i.get("note"), "kind", i.get("kind"), "label", i.get("label"),
                    "url", Json.str(i, "token").isEmpty() ? "" : "/media/upload/" + i.get("token")));
            return obj("id", t.id, "title", t.title, "titleMax", 24, "intro", t.intro, "introMax", 300, "tags", new ArrayList<>(t.tags), "allTags", TAGS,
                "tagsMax", 3, "price", t.price, "prices", PRICES, "priceMax", 400, "promptShow", t.promptShow, "fixedPrompt", t.fixedPrompt,
                "official", t.official, "noteMax", 60, "uploadMaxMb", r.s.studioUploadMax >> 20, "items", items);
        });
        a.route("POST", "/app/api/tpl/([^/]+)/edit", r -> {
            User u = r.need(); Template t = tpl(r);
            if (!t.uid.equals(u.uid)) throw err(403, "not_owner", "只能编辑自己的模板");
            List<Object> in = Json.list(r.json().get("items"));
            if (in.size() != t.items.size()) throw err(400, "bad_items", "素材数量不对，刷新后再改");
            List<String> tags = tplForm(r);
            List<String> tokens = new ArrayList<>();
            for (int k = 0; k < in.size(); k++) {
                Map<String, Object> i = Json.map(in.get(k));
                String tok = Json.str(i, "token");
                if (!tok.isEmpty()) {
                    Upload up = r.s.uploads.get(tok);
                    if (up == null || !up.uid.equals(u.uid) || up.expiresAt <= r.s.now()) throw err(400, "asset_expired", "换的素材已过期，请重新上传");
                    if (!up.kind.equals(t.items.get(k).get("kind"))) throw err(400, "bad_kind", "素材类型不对");
                }
                tokens.add(tok);
            }
            checkItems(in, t.items);
            boolean swapped = false;
            for (int k = 0; k < in.size(); k++) {
                Map<String, Object> i = Json.map(in.get(k)), cur = t.items.get(k);
                cur.put("mode", Json.str(i, "mode")); cur.put("show", Json.bool(i, "show")); cur.put("note", Json.str(i, "note").trim());
                if (!tokens.get(k).isEmpty()) { Upload up = r.s.uploads.get(tokens.get(k)); up.expiresAt = Long.MAX_VALUE; cur.put("token", up.token); swapped = true; }
            }
            t.title = r.b("title").trim(); t.intro = r.b("intro").trim(); t.price = (int) r.bn("price", 0); t.promptShow = r.bb("promptShow");
            t.tags.clear(); t.tags.addAll(tags);
            if (swapped && t.status.equals("live")) { t.status = "rendering"; t.liveAt = r.s.now() + 20 * Store.SEC; }
            return obj("ok", true, "status", t.status);
        });
        a.route("POST", "/app/api/tpl/([^/]+)/status", r -> {
            User u = r.need(); Template t = tpl(r);
            if (!t.uid.equals(u.uid)) throw err(403, "not_owner", "只能管理自己的模板");
            if (r.bb("down")) { t.status = "down"; t.downByAuthor = true; t.downReason = "作者已下架"; }
            else {
                if (t.status.equals("down") && !t.downByAuthor) throw err(403, "admin_down", "这个模板被管理员下架了，不能自己上架");
                if (t.status.equals("down")) { t.status = "live"; t.downReason = ""; t.downByAuthor = false; }
            }
            return obj("ok", true, "status", t.status);
        });

        // ---------------------------------------------------------------- photos: signed downloads
        a.route("POST", "/app/api/photos/asset/([0-9a-f]{32})/download", r -> signed(r, r.g(1), -1));
        a.route("POST", "/app/api/photos/post/([0-9a-f]{32})/image/([0-8])/download", r -> signed(r, r.g(1), Integer.parseInt(r.g(2))));
        a.open("GET", "/app/api/photos/download/([0-9a-f]{32})", r -> signedGet(r, "/app/api/photos/download/" + r.g(1), r.g(1)));
        a.open("GET", "/app/api/photos/post/([0-9a-f]{32})/image/([0-8])/download", r -> signedGet(r, r.path, r.g(1)));

        // ---------------------------------------------------------------- studio (api.service.example)
        a.route("GET", "/app/api/studio/config", r -> config(r));
        a.upload("POST", "/app/api/studio/upload", r -> {
            User u = r.need();
            String kind = r.p("kind"), type = r.header("Content-Type");
            if (!List.of("image", "video", "audio").contains(kind)) throw err(400, "bad_kind", "不支持的素材类型");
            if (r.body.length == 0) throw err(400, "empty", "读不了这个文件，换一个试试");
            if (kind.equals("image")) {
                java.awt.image.BufferedImage bi = null;
                try { bi = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(r.body)); } catch (java.io.IOException ignored) { }
                if (bi == null) throw err(400, "bad_image", "这张图读不出来，换成 JPG / PNG 试试");
                if (!type.startsWith("image/jpeg") || Math.max(bi.getWidth(), bi.getHeight()) > 2048) throw err(400, "bad_image", "图片要 JPEG，长边不超过 2048");
            }
            Upload up = r.s.addUpload(u.uid, kind, r.body, type.isEmpty() ? (kind.equals("image") ? "image/jpeg" : kind.equals("video") ? "video/mp4" : "application/octet-stream") : type, 3 * Store.DAY);
            Map<String, Object> m = obj("token", up.token, "kind", kind, "url", "/media/upload/" + up.token, "bytes", r.body.length, "expiresAt", up.expiresAt);
            if (kind.equals("audio")) m.put("d", up.d);
            if (kind.equals("video")) m.put("d", (double) Math.max(0, mp4Seconds(r.body)));
            return m;
        }, s -> s.studioUploadMax);
        a.route("GET", "/app/api/studio/wardrobe", r -> {
            User v = r.user; Store s = r.s;
            String tab = r.p("tab").isEmpty() ? "all" : r.p("tab");
            boolean member = s.member(v);
            List<Wardrobe> l = new ArrayList<>();
            for (Wardrobe w : s.wardrobe.values()) {
                if (tab.equals("fav") ? v == null || !v.wardrobeFav.contains(w.id) : !tab.equals("all") && !tab.equals(w.category)) continue;
                l.add(w);
            }
            int off = Math.max(0, r.pi("offset", 0)), n = Math.min(60, r.pi("n", 30)), visible = 0;
            for (Wardrobe w : l) if (member || !w.memberOnly) visible++;
            List<Object> items = new ArrayList<>();
            for (Wardrobe w : slice(l, off, n))
                items.add(obj("id", w.id, "title", w.title, "img", "/media/wardrobe/" + w.id + ".png", "favs", w.favs.size(), "uses", w.uses,
                    "fav", v != null && v.wardrobeFav.contains(w.id), "locked", w.memberOnly && !member, "category", w.category));
            Map<String, Object> res = Social.page(l, off, n, items);
            res.put("member", member); res.put("visible", visible); res.put("tab", tab);
            res.put("tabs", List.of(obj("id", "all", "label", "全部"), obj("id", "fav", "label", "收藏"), obj("id", "top", "label", "上衣"), obj("id", "dress", "label", "裙子"), obj("id", "suit", "label", "套装")));
            return res;
        });
        a.route("POST", "/app/api/studio/wardrobe/([^/]+)/fav", r -> {
            User u = r.need(); Wardrobe w = wardrobe(r);
            boolean fav = w.favs.add(u.uid);
            if (fav) u.wardrobeFav.add(w.id); else { w.favs.remove(u.uid); u.wardrobeFav.remove(w.id); }
            return obj("fav", fav, "favs", w.favs.size(), "msg", fav ? "已收藏" : "已取消收藏");
        });
        a.route("POST", "/app/api/studio/wardrobe/([^/]+)/use", r -> {
            User u = r.need(); Wardrobe w = wardrobe(r);
            if (w.memberOnly && !r.s.member(u)) throw err(403, "member", "这件是会员专享的");
            w.uses++;
            Upload up = r.s.addUpload(u.uid, "image", Media.png("wardrobe-" + w.id), "image/png", 3 * Store.DAY);
            up.wardrobeId = w.id;
            return obj("token", up.token, "img", "/media/wardrobe/" + w.id + ".png", "title", w.title);
        });
        a.route("POST", "/app/api/studio/quote", r -> {
            User u = r.need(); Store s = r.s;
            Map<String, Object> body = r.json();
            Map<String, Object> shape = shapeFor(r, body);
            int dur = (int) r.bn("duration", 0);
            String res = r.b("resolution");
            if (!Json.list(shape.get("durations")).contains((long) dur) && !Json.list(shape.get("durations")).contains(dur)) throw err(400, "bad_duration", "不支持这个时长");
            if (!Json.list(shape.get("resolutions")).contains(res)) throw err(400, "bad_resolution", "不支持这个清晰度");
            String aspect = r.b("aspect"), fixed = Json.str(shape, "fixedAspect");
            if (!fixed.isEmpty()) aspect = fixed;
            else if (!Json.list(shape.get("aspects")).contains(aspect)) throw err(400, "bad_aspect", "不支持这个画面比例");
            Map<String, List<String>> slots = slotTokens(r, shape, Json.map(body.get("slots")));
            int cost = (int) Math.ceil(dur * (res.equals("720p") ? 2 : 1) * discount(s, u));
            Quote q = new Quote(); q.id = "q" + s.hex(8); q.uid = u.uid; q.job = r.b("job"); q.presetId = r.b("presetId"); q.tpl = r.b("tpl"); q.cost = cost;
            q.expiresAt = s.now() + 2 * Store.MIN;
            q.body = obj("prompt", r.b("prompt"), "duration", dur, "resolution", res, "aspect", aspect, "slots", slots);
            s.quotes.put(q.id, q);
            return obj("quoteId", q.id, "cost", cost, "expiresAt", q.expiresAt, "credits", u.credits, "discount", discount(s, u));
        });
        a.route("POST", "/app/api/studio/submit", r -> {
            User u = r.need(); Store s = r.s;
            Quote q = s.quotes.get(r.b("quoteId"));
            if (q == null || !q.uid.equals(u.uid)) throw err(409, "stale", "价格有变化，重新算一下");
            if (q.used) throw err(409, "pending", "正在提交，稍等一下").with("jobId", q.jobId);
            if (q.expiresAt <= s.now()) throw err(409, "expired", "报价过期了，重新算一下价格");
            @SuppressWarnings("unchecked") Map<String, List<String>> slots = (Map<String, List<String>>) q.body.get("slots");
            for (List<String> l : slots.values()) for (String tok : l) { Upload up = s.uploads.get(tok); if (up == null || up.expiresAt <= s.now()) throw err(409, "stale", "素材已过期，重新选一下"); }
            if (u.credits < q.cost) throw err(402, "credits", "积分不够，这次要 " + q.cost + " 积分").with("credits", u.credits).with("cost", q.cost);
            u.credits -= q.cost; q.used = true;
            Map<String, Object> jd = job(q.job);
            Job j = new Job(); j.id = "j" + s.id(); j.uid = u.uid; j.kind = q.job; j.presetId = q.presetId; j.label = Json.str(jd, "label");
            j.presetLabel = presetLabel(jd, q.presetId); j.prompt = Json.str(q.body, "prompt"); j.duration = ((Number) q.body.get("duration")).intValue();
            j.params = obj("duration", j.duration, "resolution", q.body.get("resolution"), "aspect", q.body.get("aspect"));
            j.cost = q.cost; j.fromTpl = q.tpl; j.createdAt = s.now(); j.doneAt = s.now() + Store.JOB_SECONDS * Store.SEC;
            j.conv = r.b("conv").isEmpty() ? "v" + s.id() : r.b("conv");
            j.slots.putAll(slots);
            s.jobs.put(j.id, j); q.jobId = j.id;
            return obj("jobId", j.id, "credits", u.credits, "conv", j.conv, "status", j.status);
        });
        a.route("POST", "/app/api/studio/same", r -> {
            User u = r.need(); Store s = r.s;
            Post p = Social.post(r, r.b("pid"));
            if (p.jobKind.isEmpty()) throw err(400, "no_same", "这条作品不能做同款");
            boolean owner = p.uid.equals(u.uid);
            // A refusal still names the way to play, for the app's "只用同款玩法".
            if (p.sameMemberOnly && !owner && !s.member(u)) throw err(403, "member", "作品的素材是会员专属").with("job", p.jobKind).with("presetId", p.presetId);
            if (p.samePrice > 0 && !owner && !u.sameUnlocked.contains(p.pid)) {
                if (!r.bb("confirm") || u.credits < p.samePrice)
                    throw err(402, "pay", r.bb("confirm") ? "积分不够，先去充值" : "需要 " + p.samePrice + " 积分解锁").with("price", p.samePrice).with("credits", u.credits)
                        .with("job", p.jobKind).with("presetId", p.presetId);
                u.credits -= p.samePrice; s.user(p.uid).credits += p.samePrice; u.sameUnlocked.add(p.pid);
            }
            Map<String, Object> slots = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : p.sameInputs.entrySet()) {
                List<Object> l = new ArrayList<>();
                for (String tok : e.getValue()) {
                    Upload src = s.uploads.get(tok);
                    if (src == null) continue;
                    Upload cp = s.addUpload(u.uid, src.kind, src.bytes, src.type, 3 * Store.DAY);
                    l.add(obj("token", cp.token, "kind", cp.kind, "img", "/media/upload/" + cp.token));
                }
                slots.put(e.getKey(), l);
            }
            return obj("job", p.jobKind, "presetId", p.presetId, "prompt", p.prompt, "pid", p.pid, "slots", slots, "credits", u.credits);
        });
        a.route("GET", "/app/api/studio/jobs", r -> {
            User u = r.need();
            List<Job> l = new ArrayList<>();
            for (Job j : r.s.jobs.values()) if (j.uid.equals(u.uid)) l.add(j);
            l.sort((x, y) -> Long.compare(y.createdAt, x.createdAt));
            List<Object> items = new ArrayList<>();
            for (Job j : l) {
                Template made = r.s.templates.get(j.tplId);
                items.add(obj("id", j.id, "status", j.status, "video", j.status.equals("done") ? "/media/job/" + j.id + ".mp4" : "", "createdAt", j.createdAt,
                    "params", j.params, "template", j.fromTpl, "draft", !j.draftId.isEmpty(), "processId", "p" + j.id, "cost", j.cost, "error", j.error, "refunded", j.refunded,
                    "expiresAt", j.doneAt + 3 * Store.DAY, "conversion", j.conv, "label", j.label, "title", j.prompt, "presetLabel", j.presetLabel,
                    "doneAt", j.status.equals("done") ? j.doneAt : 0, "source", j.source, "templateTitle", made == null ? "" : made.title,
                    "templateMade", j.tplId, "templateOk", j.status.equals("done") && j.tplId.isEmpty(), "pid", j.pid, "duration", j.duration));
            }
            return obj("items", items, "publish", obj("minSec", 15, "titleMax", 24, "dailyMax", Store.DAILY_POSTS), "credits", u.credits);
        });
        a.route("POST", "/app/api/studio/job/([^/]+)/delete", r -> {
            Job j = ownJob(r);
            if (j.status.equals("running")) throw err(409, "busy", "还在生成中，等出片之后再删");
            r.s.jobs.remove(j.id);
            r.s.drafts.values().removeIf(d -> d.jobId.equals(j.id));
            return obj("ok", true);
        });
        a.route("POST", "/app/api/studio/job/([^/]+)/inputs", r -> {
            Job j = ownJob(r);
            Map<String, Object> slots = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : j.slots.entrySet()) {
                List<Object> l = new ArrayList<>();
                for (String tok : e.getValue()) {
                    Upload up = r.s.uploads.get(tok);
                    // An expired material keeps its place with no token, since the app matches by position.
                    if (up != null && up.expiresAt > r.s.now()) l.add(obj("token", tok, "kind", up.kind, "img", "/media/upload/" + tok, "d", up.d));
                    else l.add(obj("token", "", "kind", up == null ? "" : up.kind));
                }
                slots.put(e.getKey(), l);
            }
            return obj("slots", slots, "job", j.kind, "presetId", j.presetId, "prompt", j.prompt, "params", j.params);
        });
        a.route("POST", "/app/api/studio/job/([^/]+)/draft", r -> {
            Job j = ownJob(r); Store s = r.s;
            if (!j.status.equals("done")) throw err(409, "busy", "还在生成中，做好了再存");
            if (!j.pid.isEmpty()) throw err(409, "published", "这条已经发布到社区了").with("pid", j.pid);
            if (!j.draftId.isEmpty() && s.drafts.containsKey(j.draftId)) return obj("id", j.draftId, "existing", true, "days", 10);
            if (j.duration < 15) throw err(400, "too_short", "草稿只收 15 秒及以上的视频");
            int n = 0; for (Draft d : s.drafts.values()) if (d.uid.equals(j.uid)) n++;
            if (n >= 20) throw err(403, "draft_access_denied", "草稿箱满了（最多 20 条），先发布或删掉一些");
            Draft d = new Draft(); d.id = "d" + s.id(); d.uid = j.uid; d.jobId = j.id; d.title = j.label; d.dur = j.duration;
            d.createdAt = s.now(); d.expiresAt = s.now() + 10 * Store.DAY;
            s.drafts.put(d.id, d); j.draftId = d.id;
            return obj("id", d.id, "expiresAt", d.expiresAt, "days", 10);
        });
        // One path, two hosts: backend.example (contest submission) sends {title, contest, ack:1};
        // api.service.example (community publish) sends {title} only. The "contest" field tells them apart.
        a.route("POST", "/app/api/studio/job/([^/]+)/publish", r -> {
            Job j = ownJob(r); Store s = r.s; User u = r.user;
            if (!j.status.equals("done")) throw err(409, "busy", "视频还没做好");
            if (r.json().containsKey("contest")) {
                Contest c = contest(r, r.b("contest"));
                if (r.bn("ack", 0) != 1) throw err(400, "ack", "请先确认投稿规则");
                if (!j.pid.isEmpty()) throw err(409, "published", "这条已经发布过了").with("pid", j.pid);
                String title = r.b("title").trim();
                Social.checkTitle(title);
                enterCheck(r, c, u, j.duration);
                Post p = publish(r, u, j, title);
                p.status = "pending"; p.approveAt = s.now() + Store.REVIEW_SECONDS * Store.SEC;
                Entry e = s.addEntry(c, p.pid, "pending");
                e.at = s.now(); e.approveAt = p.approveAt;
                return obj("ok", true, "pid", p.pid, "status", "pending");
            }
            if (!j.pid.isEmpty()) throw err(409, "published", "这条已经发布过了").with("pid", j.pid);
            String title = r.b("title").trim();
            Social.checkTitle(title);
            if (j.duration < 15) throw err(400, "too_short", "社区只收 15 秒及以上的视频");
            Post p = publish(r, u, j, title);
            return obj("pid", p.pid, "autoApproved", "live".equals(p.status));
        });
        a.route("GET", "/app/api/studio/job/([^/]+)/template", r -> {
            Job j = ownJob(r); User u = r.user;
            Map<String, Object> gate = tplGate(r, j);
            if (gate != null) return gate;
            List<Object> items = new ArrayList<>();
            Map<String, Object> jd = job(j.kind);
            for (Map.Entry<String, List<String>> e : j.slots.entrySet()) for (String ignored : e.getValue())
                items.add(obj("kind", slotKind(jd, e.getKey()), "key", e.getKey(), "label", slotLabel(jd, e.getKey())));
            return obj("ok", true, "items", items, "tags", TAGS, "defaultTags", List.of(j.kind.equals("talk") ? "talk" : "dance"), "tagsMax", 3,
                "prices", PRICES, "priceMax", 400, "titleMax", 24, "introMax", 300, "noteMax", 60, "fixedPrompt", "", "official", u.official, "shareTo", 30);
        });
        a.route("POST", "/app/api/studio/job/([^/]+)/template", r -> {
            Job j = ownJob(r); User u = r.user; Store s = r.s;
            Map<String, Object> gate = tplGate(r, j);
            if (gate != null) {
                ApiServer.ApiError e = err(Json.str(gate, "code").equals("made") ? 409 : 403, Json.str(gate, "code"), Json.str(gate, "error"));
                throw gate.containsKey("tpl") ? e.with("tpl", gate.get("tpl")) : e;
            }
            if (u.nick.isEmpty()) throw err(400, "need_nick", "先起一个社区昵称");
            List<String> tags = tplForm(r);
            List<Object> in = Json.list(r.json().get("items"));
            List<Map<String, Object>> cur = new ArrayList<>();
            Map<String, Object> jd = job(j.kind);
            for (Map.Entry<String, List<String>> e : j.slots.entrySet()) for (String tok : e.getValue())
                cur.add(Store.tplItem("fixed", slotLabel(jd, e.getKey()), "", slotKind(jd, e.getKey()), e.getKey(), tok, false));
            if (in.size() != cur.size()) throw err(400, "bad_items", "素材数量不对");
            checkItems(in, cur);
            Template t = new Template(); t.id = s.id(); t.uid = u.uid; t.title = r.b("title").trim(); t.intro = r.b("intro").trim(); t.price = (int) r.bn("price", 0);
            t.promptShow = r.bb("promptShow"); t.prompt = j.prompt; t.job = j.kind; t.presetId = j.presetId; t.jobId = j.id; t.official = u.official;
            t.params = new LinkedHashMap<>(j.params);
            t.createdAt = s.now(); t.status = "rendering"; t.liveAt = s.now() + 20 * Store.SEC; t.tags.addAll(tags);
            for (int k = 0; k < in.size(); k++) {
                Map<String, Object> i = Json.map(in.get(k)), c = cur.get(k);
                Upload src = s.uploads.get(Json.str(c, "token"));
                String tok = "";
                if (src != null) { Upload keep = s.addUpload(u.uid, src.kind, src.bytes, src.type, 0); tok = keep.token; }
                t.items.add(Store.tplItem(Json.str(i, "mode"), Json.str(c, "label"), Json.str(i, "note").trim(), Json.str(c, "kind"), Json.str(c, "key"), tok, Json.bool(i, "show")));
            }
            s.templates.put(t.id, t); j.tplId = t.id;
            return obj("ok", true, "id", t.id, "status", t.status);
        });
    }

    // -------------------------------------------------------------------- contests
    static Contest contest(Req r, String id) { Contest c = r.s.contests.get(id); if (c == null) throw err(404, "no_contest", "比赛不存在"); return c; }
    static Object[] entry(Req r, String pid) {
        for (Contest c : r.s.contests.values()) { Entry e = c.entries.get(pid); if (e != null) return new Object[]{c, e}; }
        throw err(404, "not_entry", "这条作品没有参赛");
    }
    static int myLeft(Contest c, User u) {
        int n = 0;
        for (Entry e : c.entries.values()) if (e.uid.equals(u.uid) && !e.status.equals("rejected")) n++;
        return Math.max(0, c.maxEntries - n);
    }
    static void enterCheck(Req r, Contest c, User u, int dur) {
        if (!r.s.state(c).equals("live")) throw err(400, "ended", "这一届不在投稿时间");
        if (myLeft(c, u) <= 0) throw err(400, "full", "你已经投满 " + c.maxEntries + " 个了");
        if (dur >= 0 && (dur <= c.minDur || dur > c.maxDur))
            throw err(400, "bad_dur", "这个视频 " + dur + " 秒，要超过 " + c.minDur + " 秒（不含 " + c.minDur + " 秒）、不超过 " + c.maxDur + " 秒");
    }
    static Map<String, Object> candidate(Contest c, String id, String kind, String poster, String video, int dur, String title) {
        boolean ok = dur > c.minDur && dur <= c.maxDur;
        return obj("id", id, "kind", kind, "ok", ok, "why", ok ? "" : "时长要超过 " + c.minDur + " 秒、不超过 " + c.maxDur + " 秒", "poster", poster, "video", video, "dur", dur, "title", title);
    }
    /** Duration in whole seconds from an MP4 "mvhd" box, or -1 when the body is not a readable MP4. */
    static int mp4Seconds(byte[] b) {
        for (int i = 4; i + 28 < b.length && i < 4_000_000; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                int v = b[i + 4];
                java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b);
                long scale = v == 1 ? bb.getInt(i + 24) & 0xffffffffL : bb.getInt(i + 16) & 0xffffffffL;
                long dur = v == 1 ? bb.getLong(i + 28) : bb.getInt(i + 20) & 0xffffffffL;
                return scale > 0 ? (int) Math.round((double) dur / scale) : -1;
            }
        }
        return -1;
    }

    // -------------------------------------------------------------------- publishing
    static Post publish(Req r, User u, Job j, String title) {
        Store s = r.s;
        if (u.nick.isEmpty()) throw err(400, "need_nick", "先起一个社区昵称");
        Social.checkTitle(title);
        int today = 0;
        for (long t : u.published) if (Store.date(t).equals(Store.date(s.now()))) today++;
        if (today >= Store.DAILY_POSTS) throw err(429, "daily_limit", "今天发布已达 " + Store.DAILY_POSTS + " 条，明天再来");
        Post p = s.addPost(s.id(), u.uid, title, j.duration, 0);
        p.createdAt = s.now(); p.jobKind = j.kind; p.presetId = j.presetId; p.prompt = j.prompt;
        for (Map.Entry<String, List<String>> e : j.slots.entrySet()) p.sameInputs.put(e.getKey(), new ArrayList<>(e.getValue()));
        for (List<String> l : j.slots.values()) for (String tok : l) { Upload up = s.uploads.get(tok); if (up != null) up.expiresAt = Long.MAX_VALUE; }
        p.video = null;
        // Bronze posts wait for review; silver and above go live at once (the app's publish note).
        if (s.tierIndex(s.score(u)) >= 1 || u.official) { p.status = "live"; for (User f : s.users.values()) if (f.following.contains(u.uid)) s.note(f.uid, "post", u.nick, title, "", p.pid, "", 1); }
        else { p.status = "pending"; p.approveAt = s.now() + Store.REVIEW_SECONDS * Store.SEC; }
        j.pid = p.pid; u.published.add(s.now());
        return p;
    }
    static Draft draft(Req r) {
        User u = r.need();
        Draft d = r.s.drafts.get(r.g(1));
        if (d == null || !d.uid.equals(u.uid)) throw err(404, "no_draft", "草稿不存在或已过期");
        return d;
    }
    static Job ownJob(Req r) {
        User u = r.need();
        Job j = r.s.jobs.get(r.g(1));
        if (j == null || !j.uid.equals(u.uid)) throw err(404, "no_job", "这条视频不存在了");
        return j;
    }

    // -------------------------------------------------------------------- templates
    static Template tpl(Req r) { Template t = r.s.templates.get(r.g(1)); if (t == null) throw err(404, "no_tpl", "模板不存在"); return t; }
    static boolean unlocked(Req r, Template t) { User v = r.user; return t.price == 0 || (v != null && (v.uid.equals(t.uid) || t.unlocks.contains(v.uid))); }
    static boolean preview(Req r, Template t) {
        User v = r.user;
        return !(r.s.member(v) || (v != null && (v.uid.equals(t.uid) || t.unlocks.contains(v.uid))));
    }
    static String tplVideo(Template t) { return !t.samplePid.isEmpty() ? "/media/video/" + t.samplePid + ".mp4" : !t.jobId.isEmpty() ? "/media/job/" + t.jobId + ".mp4" : ""; }
    static List<Object> tags(Template t) {
        List<Object> l = new ArrayList<>();
        for (String id : t.tags) for (Object o : TAGS) if (id.equals(Json.map(o).get("id"))) l.add(o);
        return l;
    }
    /** Validates title, tags, price and intro of a template form; returns the tag ids. */
    static List<String> tplForm(Req r) {
        for (String k : List.of("title", "tags", "price", "intro", "promptShow", "items"))
            if (!r.json().containsKey(k)) throw err(400, "missing", "缺少 " + k);
        String title = r.b("title").trim();
        if (title.isEmpty()) throw err(400, "empty", "模板名不能空");
        if (cp(title) > 24) throw err(400, "too_long", "模板名最多 24 个字");
        List<String> tags = new ArrayList<>();
        for (Object o : Json.list(r.json().get("tags"))) {
            String id = String.valueOf(o);
            if (TAGS.stream().noneMatch(x -> id.equals(Json.map(x).get("id")))) throw err(400, "bad_tag", "没有这个标签");
            if (!tags.contains(id)) tags.add(id);
        }
        if (tags.isEmpty()) throw err(400, "no_tag", "至少选一个标签");
        if (tags.size() > 3) throw err(400, "too_many_tags", "标签最多选 3 个");
        long price = r.bn("price", 0);
        if (price < 0 || price > 400) throw err(400, "bad_price", "解锁价填 1~400 之间的整数");
        if (cp(r.b("intro")) > 300) throw err(400, "too_long", "介绍最多 300 字");
        return tags;
    }
    static void checkItems(List<Object> in, List<Map<String, Object>> cur) {
        boolean swappable = false;
        for (int k = 0; k < in.size(); k++) {
            Map<String, Object> i = Json.map(in.get(k));
            String mode = Json.str(i, "mode");
            if (!List.of("user", "opt", "fixed").contains(mode)) throw err(400, "bad_mode", "素材用法不对");
            if (cp(Json.str(i, "note")) > 60) throw err(400, "too_long", "备注最多 60 字");
            if (!mode.equals("fixed")) swappable = true;
            if (mode.equals("user") && !Json.bool(i, "show") && Json.str(i, "note").trim().isEmpty())
                throw err(400, "need_note", Json.str(cur.get(k), "label") + " 要使用者自己传、又不给看原文件，写一句备注告诉他该传什么");
        }
        if (!swappable) throw err(400, "no_swap", "至少要有一份素材让使用者换成自己的（「必须换」或「可以换」）");
    }
    /** Why a job cannot become a template ({ok:false, code, error}), or null when it can. */
    static Map<String, Object> tplGate(Req r, Job j) {
        if (!j.status.equals("done")) return obj("ok", false, "code", "busy", "error", "视频还没做好");
        if (!j.tplId.isEmpty()) return obj("ok", false, "code", "made", "tpl", j.tplId, "error", "这条视频已经做过模板了");
        if (!r.s.member(r.user)) return obj("ok", false, "code", "member", "error", "做模板需要有效会员 + 社区段位黄金及以上");
        if (r.s.tierIndex(r.s.score(r.user)) < 2) return obj("ok", false, "code", "rank", "error", "做模板需要社区段位黄金及以上");
        return null;
    }

    // -------------------------------------------------------------------- photos
    static Object signed(Req r, String id, int n) {
        User u = r.need();
        Photo p = r.s.photos.get(id);
        if (p == null || !p.kind.equals(n < 0 ? "asset" : "post") || (n >= 0 && n >= p.images)) throw err(404, "no_photo", "图片不存在");
        if (n < 0 && !p.uid.equals(u.uid) && !p.buyers.contains(u.uid)) throw err(403, "not_purchased", "这张图还没买");
        long e = r.s.now() / 1000 + 600;
        String path = n < 0 ? "/app/api/photos/download/" + id : "/app/api/photos/post/" + id + "/image/" + n + "/download";
        String g = n < 0 ? "" : r.s.member(u) ? "1" : "0";
        String q = "u=" + u.uid + "&e=" + e;
        return obj("url", path + "?" + q + "&s=" + Store.md5(r.s.secret + path + q + g) + (n < 0 ? "" : "&g=" + g), "expiresAt", e * 1000);
    }
    static Object signedGet(Req r, String path, String id) {
        String q = "u=" + r.p("u") + "&e=" + r.p("e");
        if (!Store.md5(r.s.secret + path + q + r.p("g")).equals(r.p("s"))) throw err(403, "bad_sign", "下载地址无效");
        long e; try { e = Long.parseLong(r.p("e")); } catch (NumberFormatException x) { throw err(403, "bad_sign", "下载地址无效"); }
        if (e * 1000 < r.s.now()) throw err(410, "expired", "下载地址过期了");
        return ApiServer.bytes("image/jpeg", Media.image("photo-" + id + path + r.p("g"), "jpg", 128, 128));
    }

    // -------------------------------------------------------------------- studio config
    static Map<String, Object> slot(String key, String kind, String label, String tips, int min, int max, boolean optional, boolean hasDefault, boolean wardrobe) {
        return obj("key", key, "kind", kind, "label", label, "tips", tips, "min", min, "max", max, "optional", optional, "hasDefault", hasDefault, "wardrobe", wardrobe);
    }
    static Map<String, Object> shape(List<Integer> durations, List<String> aspects, String fixed, int minAssets, List<Object> slots) {
        return obj("durations", durations, "resolutions", List.of("480p", "720p"), "durationIgnoresRef", false, "aspects", aspects, "fixedAspect", fixed, "minAssets", minAssets, "slots", slots);
    }
    static List<Map<String, Object>> jobs() {
        List<Object> danceSlots = List.of(slot("person", "image", "人物照", "正面全身照效果最好", 1, 2, false, false, true),
            slot("music", "audio", "背景音乐", "不传就用默认音乐", 0, 1, true, true, false));
        Map<String, Object> dance = obj("id", "dance", "label", "照片跳舞", "intro", "一张照片跳起舞来", "promptMode", "preset_or_custom");
        dance.putAll(shape(List.of(5, 10, 15, 20), List.of("9:16", "1:1", "16:9"), "", 1, danceSlots));
        dance.put("categories", List.of(obj("id", "hot", "label", "热门"), obj("id", "fun", "label", "搞笑")));
        Map<String, Object> p1 = obj("id", "p1", "label", "街舞", "category", "hot", "cover", Store.img("preset-p1"));
        p1.putAll(shape(List.of(10, 15, 20), List.of("9:16"), "9:16", 1, danceSlots));
        Map<String, Object> p2 = obj("id", "p2", "label", "广场舞", "category", "fun", "cover", Store.img("preset-p2"));
        p2.putAll(shape(List.of(5, 10, 15, 20), List.of("9:16", "1:1"), "", 1, danceSlots));
        dance.put("presets", List.of(p1, p2));
        Map<String, Object> talk = obj("id", "talk", "label", "对口型", "intro", "照片跟着声音说话", "promptMode", "custom");
        talk.putAll(shape(List.of(5, 10, 20), List.of("9:16", "1:1"), "", 2, List.of(slot("face", "image", "正脸照", "五官清楚、不要遮挡", 1, 1, false, false, false),
            slot("voice", "audio", "声音", "最长 20 秒", 1, 1, false, false, false))));
        talk.put("categories", List.of()); talk.put("presets", List.of());
        return List.of(dance, talk);
    }
    static Map<String, Object> job(String id) { for (Map<String, Object> j : jobs()) if (j.get("id").equals(id)) return j; return null; }
    static String presetLabel(Map<String, Object> jd, String pid) {
        for (Object o : Json.list(jd.get("presets"))) if (pid.equals(Json.map(o).get("id"))) return Json.str(Json.map(o), "label");
        return "";
    }
    static Map<String, Object> slotOf(Map<String, Object> jd, String key) {
        for (Object o : Json.list(jd.get("slots"))) if (key.equals(Json.map(o).get("key"))) return Json.map(o);
        return obj("kind", "image", "label", key);
    }
    static String slotKind(Map<String, Object> jd, String key) { return Json.str(slotOf(jd, key), "kind"); }
    static String slotLabel(Map<String, Object> jd, String key) { return Json.str(slotOf(jd, key), "label"); }

    static Map<String, Object> config(Req r) {
        User v = r.user;
        return obj("maintenance", false, "text", "", "credits", v == null ? 0 : v.credits, "discount", discount(r.s, v),
            "resolutions", List.of(obj("value", "480p", "label", "标清 480P（1 积分/秒）"), obj("value", "720p", "label", "高清 720P（2 积分/秒）")),
            "keepDays", 3, "keepMax", 20, "uploadMaxMb", r.s.studioUploadMax >> 20, "draftMinSec", 15, "draftDays", 10, "jobs", jobs(), "member", r.s.member(v));
    }
    /** The template shape a quote uses: the preset's when presetId names one, otherwise the job's. */
    static Map<String, Object> shapeFor(Req r, Map<String, Object> body) {
        Map<String, Object> jd = job(Json.str(body, "job"));
        if (jd == null) throw err(400, "bad_job", "这个玩法下线了，换一个");
        String preset = Json.str(body, "presetId"), mode = Json.str(jd, "promptMode"), prompt = Json.str(body, "prompt").trim();
        if (!preset.isEmpty()) {
            for (Object o : Json.list(jd.get("presets"))) if (preset.equals(Json.map(o).get("id"))) return Json.map(o);
            throw err(400, "bad_preset", "这个模板玩法下线了");
        }
        if (mode.equals("preset")) throw err(400, "need_preset", "先选一个玩法");
        if (prompt.isEmpty()) throw err(400, "need_prompt", "先写一句提示词");
        if (cp(prompt) > 500) throw err(400, "too_long", "提示词最多 500 字");
        return jd;
    }
    /** Checks the slot tokens of a quote against the shape (count, owner, kind, expiry). */
    static Map<String, List<String>> slotTokens(Req r, Map<String, Object> shape, Map<String, Object> given) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        int assets = 0;
        for (Object o : Json.list(shape.get("slots"))) {
            Map<String, Object> sl = Json.map(o);
            String key = Json.str(sl, "key");
            List<String> toks = new ArrayList<>();
            for (Object t : Json.list(given == null ? null : given.get(key))) {
                String tok = t instanceof Map ? Json.str(Json.map(t), "token") : String.valueOf(t);
                Upload up = r.s.uploads.get(tok);
                if (up == null || !up.uid.equals(r.user.uid)) throw err(400, "asset_expired", "素材已过期，请重新上传");
                if (up.expiresAt <= r.s.now()) throw err(400, "asset_expired", "素材已过期，请删掉重新选一下");
                if (!up.kind.equals(sl.get("kind"))) throw err(400, "bad_kind", Json.str(sl, "label") + " 要 " + sl.get("kind") + " 类型的素材");
                toks.add(tok);
            }
            long min = Json.bool(sl, "optional") ? 0 : Json.num(sl, "min", 0), max = Json.num(sl, "max", 1);
            if (toks.size() < min) throw err(400, "missing", "还缺素材：" + Json.str(sl, "label"));
            if (toks.size() > max) throw err(400, "too_many", Json.str(sl, "label") + " 最多 " + max + " 份");
            assets += toks.size();
            out.put(key, toks);
        }
        if (assets < Json.num(shape, "minAssets", 0)) throw err(400, "missing", "素材不够");
        return out;
    }
    static Wardrobe wardrobe(Req r) { Wardrobe w = r.s.wardrobe.get(r.g(1)); if (w == null) throw err(404, "no_item", "这件暂时用不了"); return w; }
}
