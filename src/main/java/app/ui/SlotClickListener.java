/*
 * Starts media selection for a studio slot when the slot's view is clicked, with kind choosing
 * between two behaviours. Kind 0 shows the slot's tips as a toast before opening the picker. Any
 * other kind offers a choice between wardrobe and album for wardrobe slots, and otherwise opens
 * the picker directly.
 */
package app.ui;

import android.view.View;

import com.dy.app.StudioActivity;

public final class SlotClickListener implements View.OnClickListener {
    public final int kind;
    public final StudioSlot slot;
    public final StudioActivity activity;

    public SlotClickListener(StudioSlot studioSlot, StudioActivity studioActivity, int i) {
        this.kind = i;
        this.slot = studioSlot;
        this.activity = studioActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                StudioSlot studioSlot = this.slot;
                a1.g_2.e("$slot", studioSlot);
                StudioActivity studioActivity = this.activity;
                a1.g_2.e("this$0", studioActivity);
                String str = studioSlot.tips;
                // An empty tips string skips the toast, but the picker still opens.
                if (str.length() > 0) {
                    studioActivity.showToast(studioSlot.label + "：" + str);
                }
                // The picker is opened with null as its second argument, the same call that
                // non-wardrobe slots use below.
                studioActivity.launchPicker(studioSlot, null);
                break;
            default:
                StudioSlot studioSlot2 = this.slot;
                a1.g_2.e("$slot", studioSlot2);
                StudioActivity studioActivity2 = this.activity;
                a1.g_2.e("this$0", studioActivity2);
                if (studioSlot2.wardrobe) {
                    // Let the user choose between the wardrobe and the photo album
                    AlertBuilder alertBuilder = new AlertBuilder(studioActivity2);
                    alertBuilder.setTitle(studioSlot2.label);
                    // A tap on either row is handled by DialogClickListener kind 7, which is given
                    // this activity and slot.
                    alertBuilder.setItems(new String[]{"🧥  从衣柜挑一件", "📷  从相册选"}, new DialogClickListener(studioActivity2, 7, studioSlot2));
                    alertBuilder.show();
                } else {
                    // Slots without the wardrobe flag skip the dialog.
                    studioActivity2.launchPicker(studioSlot2, null);
                }
                break;
        }
    }
}
