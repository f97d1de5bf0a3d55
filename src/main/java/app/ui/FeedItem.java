/*
 * Parses one post object from a JSON feed into fields that the list and the player read, and
 * builds the URL to play. Missing keys fall back to the org.json defaults of empty string, 0 and
 * false, except that nick defaults to 匿名. The counters and flags that are not final can change
 * after parsing. urlSuppressed, pendingState and retried are not read from JSON at all.
 */
package app.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class FeedItem {
    public boolean blocked;
    public final int champion;
    public final String cover;
    public final int durationSec;
    public final String date;
    public final boolean drama;
    public final String dramaLabel;
    public final int freeSec;
    public final JSONObject leaderboard;
    public final boolean longForm;
    public final String authorUid;
    public String avatarUrl;
    public final JSONArray awards;
    public final JSONObject rank;

    public final String rankId;
    public int shares;
    public int views;
    public final int weekLikes;
    public final String pid;
    public final String nick;
    public final String title;
    public int comments;
    public final boolean preview, hls;
    public final String tpl;
    public final boolean tplSample;
    public final JSONObject contest;
    /**
     * Not set by the constructor, so it stays null until something assigns it.
     */
    public Boolean pendingState;
    public final int waitDays;
    public final String video;

    public final boolean official;
    public final int followers;
    public final long waitUntil;
    public boolean followed;
    /**
     * When true, getPlayUrl leaves out the hls=1 parameter even for posts that support HLS.
     */
    public boolean urlSuppressed;
    public int favs;
    public final int weekRank;
    public final int weekScore;
    public int likes;
    public final int weekFavs;
    public final boolean weekHistorical;
    public final boolean mine;
    public boolean liked;
    public final boolean sameOk;
    public boolean faved;
    /**
     * Set once the player has re-requested this post's suppressed URL after a playback error, so
     * that a second failure is reported instead of retried.
     */
    public boolean retried;

    public FeedItem(JSONObject v) {
        JSONObject json = v;
        String avatar = json.optString("avatar");
        avatarUrl = avatar;
        // awards, rank, leaderboard and contest are null when their key is missing or does not
        // hold an object or array.
        awards = json.optJSONArray("awards");
        rank = json.optJSONObject("rank");
        String pid = json.optString("pid");
        this.pid = pid;
        String title = json.optString("title");
        this.title = title;
        String nick = json.optString("nick", "匿名");
        this.nick = nick;
        String str = json.optString("authorUid");
        authorUid = str;
        likes = json.optInt("likes");
        liked = json.optBoolean("liked");
        favs = json.optInt("favs");
        faved = json.optBoolean("faved");
        // Several JSON keys differ from the field names: cmts, champ, lb, dur and long fill
        // comments, champion, leaderboard, durationSec and longForm.
        comments = json.optInt("cmts");
        shares = json.optInt("shares");
        views = json.optInt("views");
        followers = json.optInt("followers");
        champion = json.optInt("champ");
        leaderboard = json.optJSONObject("lb");
        contest = json.optJSONObject("contest");
        JSONObject jsonObject = json.optJSONObject("rank");
        // rankId is the rank object's id, or an empty string when there is no rank object.
        String optString = jsonObject != null ? jsonObject.optString("id") : null;
        if (optString == null) {
            optString = "";
        }
        rankId = optString;
        JSONObject jsonObject2 = json.optJSONObject("rank");
        if (jsonObject2 != null) {
            jsonObject2.optString("label");
        }
        JSONObject jsonObject3 = json.optJSONObject("week");
        // Each week field defaults to 0 or false when the week object is absent.
        weekRank = jsonObject3 != null ? jsonObject3.optInt("rank") : 0;
        weekScore = jsonObject3 != null ? jsonObject3.optInt("score") : 0;
        weekLikes = jsonObject3 != null ? jsonObject3.optInt("likes") : 0;
        weekFavs = jsonObject3 != null ? jsonObject3.optInt("favs") : 0;
        weekHistorical = jsonObject3 != null ? jsonObject3.optBoolean("historical") : false;
        followed = json.optBoolean("followed");
        mine = json.optBoolean("mine");
        blocked = json.optBoolean("blocked");
        official = json.optBoolean("official");
        sameOk = json.optBoolean("sameOk");
        String tpl = json.optString("tpl");
        this.tpl = tpl;
        tplSample = json.optBoolean("tplSample");
        json.optBoolean("closed");
        durationSec = json.optInt("dur");
        String date = json.optString("date");
        this.date = date;
        String cover = json.optString("cover");
        this.cover = cover;
        drama = json.optBoolean("drama");
        longForm = json.optBoolean("long");
        String dramaLabel = json.optString("dramaLabel");
        this.dramaLabel = dramaLabel;
        preview = json.optBoolean("preview");
        freeSec = json.optInt("freeSec");
        waitUntil = json.optLong("waitUntil");
        waitDays = json.optInt("waitDays");
        String video = json.optString("video");
        this.video = video;
        // hls is true only for the integer 1; any other value, or a missing key, gives false.
        hls = json.optInt("hls") == 1;
    }

    // 解析出的播放地址；可用 HLS 且不是试看、未被关闭时追加 hls=1 参数
    public final String getPlayUrl() {
        // The result of resolveUrl is returned unchanged when it is null or when the post is not
        // HLS.
        String playUrl = ApiClient3.resolveUrl(this.video);
        if (playUrl != null && this.hls) {
            if (this.preview || this.urlSuppressed) {
                return playUrl;
            }
            // The separator depends on whether a query already exists: v.mp4 becomes v.mp4?hls=1,
            // while v.mp4?t=5 becomes v.mp4?t=5&hls=1. PlayerPool.buildMediaItem then treats
            // either form as an HLS stream.
            playUrl = playUrl + (StringsKt.contains(playUrl, '?', false) ? "&" : "?") + "hls=1";
        }
        return playUrl;
    }
}
