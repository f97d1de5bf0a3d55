/*
 * Keeps the current user's history in a static map from key to timestamp. loadHistory rebuilds the
 * map from that user's entry in the rec_history preferences, but only when the stored uid differs
 * from the one last loaded. context and Session.prefs must be set before the first call, or the
 * call ends in a throw.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import app.common.Session;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import runtime.Checks;
import kotlin.Result.Failure;
import kotlin.ResultKt;

public abstract class WatchHistory {
    public static Context context;
    public static String uid;
    public static final LinkedHashMap history = new LinkedHashMap<>();

    public static void loadHistory() {
        SharedPreferences sharedPreferences = Session.prefs;
        if (sharedPreferences == null) {
            Checks.throwUninitialized("sp");
            throw null;
        }
        // A missing uid counts as the empty string, which is cached like any other user.
        String string = sharedPreferences.getString("uid", null);
        if (string == null) {
            string = "";
        }
        // uid starts out null, so the first call always loads. Later calls with the same uid keep
        // the map as it is.
        if (Checks.areEqual(uid, string)) {
            return;
        }
        uid = string;
        LinkedHashMap linkedHashMap = history;
        linkedHashMap.clear();
        Object parsed;
        try {
            Context context2 = context;
            if (context2 == null) {
                Checks.throwUninitialized("context");
                throw null;
            }
            String string2 = context2.getSharedPreferences("rec_history", 0).getString(string, "{}");
            parsed = new JSONObject(string2 != null ? string2 : "{}");
        } catch (Throwable th) {
            parsed = ResultKt.createFailure(th);
        }
        JSONObject empty = new JSONObject();
        // A read or parse failure falls back to an empty object. The map stays empty and uid is
        // already recorded, so no retry happens until the uid changes.
        JSONObject jSONObject = (JSONObject) (parsed instanceof Failure ? empty : parsed);
        // keep only entries from the last 90 days
        long currentTimeMillis = System.currentTimeMillis() - 7776000000L;
        Iterator<String> keys = jSONObject.keys();
        Checks.checkExpressionNotNull("keys(...)", keys);
        while (keys.hasNext()) {
            String str = keys.next();
            // optLong returns 0 for a missing or non-numeric value, so such entries fail the
            // cutoff and are dropped, just like any timestamp more than 90 days old.
            if (jSONObject.optLong(str) > currentTimeMillis) {
                Checks.checkNotNull(str);
                linkedHashMap.put(str, jSONObject.optLong(str));
            }
        }
    }
}
