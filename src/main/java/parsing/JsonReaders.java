package parsing;

import app.ui.StudioShape;
import app.ui.StudioSlot;

import java.util.ArrayList;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Readers for the studio config's JSON. A job and each of its presets carry the same template
 * shape: durations, resolutions, aspects and the material slots.
 */
public final class JsonReaders {
    private JsonReaders() {
    }

    /**
     * Reads the template shape of a job or preset object. Missing arrays read as empty lists and
     * entries of the wrong type are skipped. Each aspect becomes a (value, label) pair, the label
     * being the value itself, so the aspect row is built like the other option rows.
     */
    public static StudioShape readTemplate(JSONObject json) {
        ArrayList<Integer> durations = new ArrayList<>();
        JSONArray durationArray = json.optJSONArray("durations");
        if (durationArray != null) {
            for (int i = 0; i < durationArray.length(); i++) {
                int seconds = durationArray.optInt(i, -1);
                if (seconds > 0) {
                    durations.add(seconds);
                }
            }
        }
        ArrayList<String> resolutions = new ArrayList<>();
        JSONArray resolutionArray = json.optJSONArray("resolutions");
        if (resolutionArray != null) {
            for (int i = 0; i < resolutionArray.length(); i++) {
                String value = resolutionArray.optString(i);
                if (value.length() > 0) {
                    resolutions.add(value);
                }
            }
        }
        ArrayList<Pair<String, String>> aspects = new ArrayList<>();
        JSONArray aspectArray = json.optJSONArray("aspects");
        if (aspectArray != null) {
            for (int i = 0; i < aspectArray.length(); i++) {
                String value = aspectArray.optString(i);
                if (value.length() > 0) {
                    aspects.add(new Pair<>(value, value));
                }
            }
        }
        ArrayList<StudioSlot> slots = new ArrayList<>();
        JSONArray slotArray = json.optJSONArray("slots");
        if (slotArray != null) {
            for (int i = 0; i < slotArray.length(); i++) {
                JSONObject slot = slotArray.optJSONObject(i);
                if (slot == null || slot.optString("key").length() == 0) {
                    continue;
                }
                slots.add(new StudioSlot(slot.optString("key"), slot.optString("kind", "image"), slot.optString("label"),
                        slot.optString("tips"), slot.optInt("min"), slot.optInt("max", 1), slot.optBoolean("optional"),
                        slot.optBoolean("hasDefault"), slot.optBoolean("wardrobe")));
            }
        }
        return new StudioShape(durations, resolutions, json.optBoolean("durationIgnoresRef"), aspects,
                json.optString("fixedAspect"), json.optInt("minAssets"), slots);
    }
}
