/*
 * Lists the object entries of a JSON array, keeping their order.
 */
package app.common;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The objects of a JSON array, in order, as a list (entries that are not objects are skipped).
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List<JSONObject> toObjectList(JSONArray array) {
        int length = array.length();
        ArrayList<JSONObject> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            // optJSONObject gives null for an entry that is not an object, such as a number or a
            // JSON null, so [{}, 3, {}] becomes a list of two.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
