/*
 * Forwards each click to StudioActivity.loadPickerPage with the dialog, its two layouts, the slot,
 * the media entry and the shared Ref holders this listener was built with. It keeps no state of
 * its own beyond these captured references.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.dy.app.StudioActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Every kind runs the same loadPickerPage call with the same arguments, so kind currently makes
 * no difference. The holder and ref fields are passed on as the same objects, not as their current
 * values.
 */
public final class StudioActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * The Ref fields are Kotlin's mutable boxes shared with whoever created this listener, so any
     * write made through them, by loadPickerPage or elsewhere, is seen by every holder of the same
     * box.
     */
    public final BooleanRef flagRef;
    public final LinearLayout container;
    public final StudioActivity activity;
    public final ObjectRef firstText;
    public final IntRef firstIndex;
    public final ObjectRef secondText;
    public final IntRef secondIndex;
    public final LinearLayout listLayout;
    public final Dialog dialog;
    public final StudioSlot slot;
    public final MediaEntry media;

    public StudioActionClickListener(BooleanRef flagRef, LinearLayout container, StudioActivity activity, ObjectRef firstText, IntRef firstIndex, ObjectRef secondText, IntRef secondIndex, LinearLayout listLayout, Dialog dialog, StudioSlot slot, MediaEntry media, int kind) {
        this.kind = kind;
        this.flagRef = flagRef;
        this.container = container;
        this.activity = activity;
        this.firstText = firstText;
        this.firstIndex = firstIndex;
        this.secondText = secondText;
        this.secondIndex = secondIndex;
        this.listLayout = listLayout;
        this.dialog = dialog;
        this.slot = slot;
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The call is static and receives every captured value, so it does not depend on
                // this listener instance; the clicked view is ignored.
                StudioActivity.loadPickerPage(this.flagRef, this.container, this.activity, this.firstText, this.firstIndex, this.secondText, this.secondIndex, this.listLayout, this.dialog, this.slot, this.media);
                return;
            case 1:
                StudioActivity.loadPickerPage(this.flagRef, this.container, this.activity, this.firstText, this.firstIndex, this.secondText, this.secondIndex, this.listLayout, this.dialog, this.slot, this.media);
                return;
            default:
                StudioActivity.loadPickerPage(this.flagRef, this.container, this.activity, this.firstText, this.firstIndex, this.secondText, this.secondIndex, this.listLayout, this.dialog, this.slot, this.media);
                return;
        }
    }
}
