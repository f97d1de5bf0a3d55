/*
 * Runs one menu action for a material entry in a studio slot, chosen by kind: 0 calls
 * launchPicker, 1 calls showWardrobeDialog, and any other kind removes the entry and redraws.
 */
package app.ui;

import com.dy.app.StudioActivity;

import java.util.List;

public final class StudioMenuAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final StudioActivity activity;
    public final StudioSlot item;
    public final MediaEntry entry;

    public StudioMenuAction(StudioActivity activity, StudioSlot item, MediaEntry entry, int kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MediaEntry entry = this.entry;
        StudioSlot item = this.item;
        StudioActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.launchPicker(item, entry);
                return unit;
            case 1:
                activity.showWardrobeDialog(item, entry);
                return unit;
            default:
                // The slot's entries are looked up by item.key. When no list exists nothing is
                // removed, but the slots and settings are still redrawn.
                List list = (List) activity.groupedMaterials.get(item.key);
                if (list != null) {
                    // List.remove(Object) drops only the first equal entry.
                    list.remove(entry);
                }
                activity.renderSlots();
                activity.updateSettingsUi();
                return unit;
        }
    }
}
