/*
 * Holds one immutable studio job record: identity, status, template and timing fields, all set in
 * a single constructor call. isRunning is the only behaviour beyond the value methods. equals,
 * hashCode and toString each cover all 21 fields, and hashCode folds them in the same order equals
 * compares them.
 */
package app.ui;

import org.json.JSONObject;

public final class StudioItem {
    public final long createdAt;
    public final long doneAt;
    public final long expiresAt;
    public final String id;
    public final String conversion;
    public final String processId;
    public final boolean draft;
    public final String template;
    public final String templateTitle;
    public final String templateMade;
    public final boolean templateOk;
    public final JSONObject params;
    public final String presetLabel;
    public final int cost;
    public final String error;
    public final boolean refunded;
    public final String source;
    public final String status;
    public final String label;
    public final String title;
    public final String video;

    /**
     * Arguments are stored as given, with no checks. Every reference field except params must be
     * non-null, because hashCode calls hashCode() on them directly.
     */
    public StudioItem(String id, String source, String status, String label, String title, String presetLabel, long createdAt, long doneAt, int cost, String error, boolean refunded, JSONObject params, String video, long expiresAt, String conversion, String processId, boolean draft, String template, String templateTitle, String templateMade, boolean templateOk) {
        this.id = id;
        this.source = source;
        this.status = status;
        this.label = label;
        this.title = title;
        this.presetLabel = presetLabel;
        this.createdAt = createdAt;
        this.doneAt = doneAt;
        this.cost = cost;
        this.error = error;
        this.refunded = refunded;
        this.params = params;
        this.video = video;
        this.expiresAt = expiresAt;
        this.conversion = conversion;
        this.processId = processId;
        this.draft = draft;
        this.template = template;
        this.templateTitle = templateTitle;
        this.templateMade = templateMade;
        this.templateOk = templateOk;
    }

    /**
     * Depends only on status matched against the literal "running"; no other status value counts.
     */
    public final boolean isRunning() {
        return a1.g_2.a(this.status, "running");
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance returns true before any of the 21 field comparisons.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StudioItem)) {
            return false;
        }
        StudioItem studioItem = (StudioItem) obj;
        // Longs, ints and booleans compare by value with !=. The first differing field makes the
        // items unequal.
        if (!a1.g_2.a(this.id, studioItem.id) || !a1.g_2.a(this.source, studioItem.source) || !a1.g_2.a(this.status, studioItem.status) || !a1.g_2.a(this.label, studioItem.label) || !a1.g_2.a(this.title, studioItem.title) || !a1.g_2.a(this.presetLabel, studioItem.presetLabel) || this.createdAt != studioItem.createdAt || this.doneAt != studioItem.doneAt || this.cost != studioItem.cost || !a1.g_2.a(this.error, studioItem.error) || this.refunded != studioItem.refunded || !a1.g_2.a(this.params, studioItem.params) || !a1.g_2.a(this.video, studioItem.video) || this.expiresAt != studioItem.expiresAt || !a1.g_2.a(this.conversion, studioItem.conversion) || !a1.g_2.a(this.processId, studioItem.processId) || this.draft != studioItem.draft || !a1.g_2.a(this.template, studioItem.template) || !a1.g_2.a(this.templateTitle, studioItem.templateTitle) || !a1.g_2.a(this.templateMade, studioItem.templateMade) || this.templateOk != studioItem.templateOk) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running total by 31 and adds the next field's hash, and int
        // overflow simply wraps. Long.hashCode(v) is (int)(v ^ (v >>> 32)), so a createdAt of 5
        // contributes 5. Boolean.hashCode gives 1231 for true and 1237 for false.
        int hashCode = ((((((((((((((((((((this.id.hashCode() * 31) + this.source.hashCode()) * 31) + this.status.hashCode()) * 31) + this.label.hashCode()) * 31) + this.title.hashCode()) * 31) + this.presetLabel.hashCode()) * 31) + Long.hashCode(this.createdAt)) * 31) + Long.hashCode(this.doneAt)) * 31) + Integer.hashCode(this.cost)) * 31) + this.error.hashCode()) * 31) + Boolean.hashCode(this.refunded)) * 31;
        JSONObject jSONObject = this.params;
        // params is the only field checked for null here; it contributes 0 when absent.
        return ((((((((((((((((((hashCode + (jSONObject == null ? 0 : jSONObject.hashCode())) * 31) + this.video.hashCode()) * 31) + Long.hashCode(this.expiresAt)) * 31) + this.conversion.hashCode()) * 31) + this.processId.hashCode()) * 31) + Boolean.hashCode(this.draft)) * 31) + this.template.hashCode()) * 31) + this.templateTitle.hashCode()) * 31) + this.templateMade.hashCode()) * 31) + Boolean.hashCode(this.templateOk);
    }

    @Override
    public final String toString() {
        // Several labels are shortened (src, err, conv, pid, tpl, tplTitle, tplMade, tplOk), so
        // log text does not match the field names one to one.
        return "StudioItem(id=" + this.id + ", src=" + this.source + ", status=" + this.status + ", label=" + this.label + ", title=" + this.title + ", presetLabel=" + this.presetLabel + ", createdAt=" + this.createdAt + ", doneAt=" + this.doneAt + ", cost=" + this.cost + ", err=" + this.error + ", refunded=" + this.refunded + ", params=" + this.params + ", video=" + this.video + ", expiresAt=" + this.expiresAt + ", conv=" + this.conversion + ", pid=" + this.processId + ", draft=" + this.draft + ", tpl=" + this.template + ", tplTitle=" + this.templateTitle + ", tplMade=" + this.templateMade + ", tplOk=" + this.templateOk + ')';
    }
}
