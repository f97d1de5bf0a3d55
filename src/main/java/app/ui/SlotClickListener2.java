/*
 * Handles taps on one material entry in a studio slot, with the constructor used fixing the mode.
 * Mode 0 removes the entry from its slot's list in groupedMaterials, then notifies and redraws the
 * slots. Mode 1 retries a failed upload, re-adds a failed entry that only has a source URL, shows
 * the error or an uploading notice, or else opens an action sheet of StudioMenuAction choices.
 */
package app.ui;

import android.view.View;

import com.dy.app.StudioActivity;

import java.util.ArrayList;
import java.util.List;

public final class SlotClickListener2 implements View.OnClickListener {
    public final int mode;
    public final StudioActivity activity;
    public final StudioSlot slot;
    public final MediaEntry item;

    /**
     * Only the argument order selects the mode: activity first gives 0, entry first gives 1.
     */
    public SlotClickListener2(StudioActivity studioActivity, StudioSlot studioSlot, MediaEntry mediaEntry) {
        this.mode = 0;
        this.activity = studioActivity;
        this.slot = studioSlot;
        this.item = mediaEntry;
    }

    public SlotClickListener2(MediaEntry mediaEntry, StudioActivity studioActivity, StudioSlot studioSlot) {
        this.mode = 1;
        this.item = mediaEntry;
        this.activity = studioActivity;
        this.slot = studioSlot;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                StudioActivity activity = this.activity;
                StudioSlot slot = this.slot;
                MediaEntry item = this.item;
                // If the slot's key has no list, removal is skipped, but the change notice and
                // refresh still run.
                List list = (List) activity.groupedMaterials.get(slot.key);
                if (list != null) {
                    list.remove(item);
                }
                activity.onSlotsChanged();
                activity.refreshSlots();
                return;
            }
            default: {
                MediaEntry item = this.item;
                StudioActivity activity = this.activity;
                StudioSlot slot = this.slot;
                String error = item.errorMessage;
                // An entry with an error and a local source is retried in place. errorMessage is
                // cleared before startUpload, so the entry leaves the error state while the new
                // upload runs.
                if (error != null && item.source != null) {
                    item.errorMessage = null;
                    activity.startUpload(item);
                } else {
                    // With no local source, an error entry that still has sourceUrl is re-added
                    // through addOrReplaceItem. It uses coverImage as the name, or empty when that
                    // is null, and 32 as the last argument. This branch returns before any toast.
                    if (error != null) {
                        String sourceUrl = item.sourceUrl;
                        if (sourceUrl != null) {
                            String sourceName = item.coverImage;
                            StudioActivity.addOrReplaceItem(activity, slot, sourceUrl, "", sourceName == null ? "" : sourceName, item, null, 32);
                            return;
                        }
                    }
                    // The remaining cases in order: an error with no source at all shows the error
                    // text, an entry still uploading shows a notice, and only an idle entry opens
                    // the menu.
                    if (error != null) {
                        activity.showToast(error);
                    } else if (item.uploading) {
                        activity.showToast("\u8fd8\u5728\u4e0a\u4f20\uff0c\u7a0d\u7b49\u4e00\u4e0b");
                    } else {
                        // 换一个 / 从衣柜挑 / 删掉 的操作菜单
                        ArrayList<kotlin.Pair> actions = new ArrayList<>();
                        String kind = slot.kind;
                        String replaceLabel = a1.g_2.a(kind, "video")
                                ? "\ud83c\udfac  \u6362\u4e00\u6bb5\u89c6\u9891\uff08\u4ece\u76f8\u518c\u9009\uff09"
                                : a1.g_2.a(kind, "audio")
                                ? "\ud83c\udfb5  \u6362\u4e00\u6bb5\u97f3\u9891\uff08\u4ece\u6587\u4ef6\u9009\uff09"
                                : "\ud83d\udcf7  \u6362\u4e00\u5f20\uff08\u4ece\u76f8\u518c\u9009\uff09";
                        // The menu always holds the replace action (0) and the delete action (2).
                        // The wardrobe action (1) sits between them only for wardrobe slots, so
                        // the sheet has two or three rows.
                        StudioMenuAction replace = new StudioMenuAction(activity, slot, item, 0);
                        actions.add(new kotlin.Pair(replaceLabel, replace));
                        if (slot.wardrobe) {
                            StudioMenuAction fromWardrobe = new StudioMenuAction(activity, slot, item, 1);
                            actions.add(new kotlin.Pair("\ud83e\udde5  \u6362\u4e00\u4ef6\uff08\u4ece\u8863\u67dc\u6311\uff09",
                                    fromWardrobe));
                        }
                        StudioMenuAction delete = new StudioMenuAction(activity, slot, item, 2);
                        actions.add(new kotlin.Pair("\ud83d\uddd1  \u5220\u6389", delete));
                        AlertBuilder sheet = new AlertBuilder(activity);
                        sheet.setTitle(slot.label);
                        // Labels are copied from the pairs in the same order, so the row index the
                        // sheet reports matches the actions list given to DialogClickHandler2.
                        ArrayList<String> labels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(actions, 10));
                        for (kotlin.Pair pair : actions) {
                            labels.add((String) pair.getFirst());
                        }
                        sheet.setItems(labels.toArray(new String[0]), new DialogClickHandler2(3, actions));
                        sheet.show();
                    }
                }
                return;
            }
        }
    }
}
