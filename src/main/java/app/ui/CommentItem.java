/*
 * Holds one comment parsed from a JSON object, including its direct replies, which are parsed
 * recursively into the kids list. Missing strings become empty strings and missing numbers become
 * 0 through the opt accessors, so an absent key does not make construction throw. Likes and liked
 * are the only non-final fields, so a like can be updated in place after parsing.
 */
package app.ui;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import a1.g_2;

public final class CommentItem {
    public final String avatar;
    public final String commentId;
    public final String userId;
    public final String nickname;
    public final String rankId;
    public final int level;
    public final String text;
    public final long time;
    public final String replyTo;
    public int likes;
    public boolean liked;
    public final int kidsTotal;
    public final ArrayList kids;

    public CommentItem(JSONObject j) {
        g_2.e("j", j);
        String avatarValue = j.optString("avatar");
        g_2.d("optString(...)", avatarValue);
        this.avatar = avatarValue;
        String commentIdValue = j.optString("cid");
        g_2.d("optString(...)", commentIdValue);
        this.commentId = commentIdValue;
        String userIdValue = j.optString("uid");
        g_2.d("optString(...)", userIdValue);
        this.userId = userIdValue;
        // A missing nick falls back to the fixed placeholder name instead of an empty string.
        String nicknameValue = j.optString("nick", "匿名");
        g_2.d("optString(...)", nicknameValue);
        this.nickname = nicknameValue;
        JSONObject rank = j.optJSONObject("rank");
        // rank is an optional nested object: when it is absent rankId becomes empty, and a missing
        // id inside it also yields an empty string.
        String rankIdValue = rank != null ? rank.optString("id") : null;
        this.rankId = rankIdValue == null ? "" : rankIdValue;
        this.level = j.optInt("lv");
        String textValue = j.optString("text");
        g_2.d("optString(...)", textValue);
        this.text = textValue;
        this.time = j.optLong("at");
        String replyToValue = j.optString("replyTo");
        g_2.d("optString(...)", replyToValue);
        this.replyTo = replyToValue;
        this.likes = j.optInt("likes");
        this.liked = j.optBoolean("liked");
        // kidsTotal is read as its own field rather than counted from the kids array, so it need
        // not equal kids.size().
        this.kidsTotal = j.optInt("kidsTotal");
        JSONArray kidArray = j.optJSONArray("kids");
        ArrayList kidList = new ArrayList();
        int length = kidArray != null ? kidArray.length() : 0;
        for (int i = 0; i < length; i++) {
            g_2.b(kidArray);
            JSONObject kid = kidArray.optJSONObject(i);
            // Array entries that are not objects are skipped, so kids can be shorter than the JSON
            // array. Each kid goes through this same constructor, so replies nest as deep as the
            // JSON does.
            if (kid != null) {
                kidList.add(new CommentItem(kid));
            }
        }
        this.kids = kidList;
    }
}
