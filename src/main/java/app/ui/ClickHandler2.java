/*
 * Handles clicks on two kinds of views, chosen by the mode each constructor fixes: rows of a
 * choice dialog built by AlertBuilder, and a button that picks replacement media for a template.
 * Each constructor packs its captured values into the same shared fields, and onClick casts them
 * back according to the mode. In mode 0, a non-null checkedItems array on the builder means
 * multi-choice: the row toggles and the listener is notified; otherwise the dialog closes and the
 * index is reported. Other modes store an UploadCoverCallback on the activity before launching a
 * picker, so the result handling can find it.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.app.TemplateDetailActivity;

import androidx.activity.result.ActivityResultLauncher;
import runtime.Checks;

/**
 * Click listeners for choice dialog rows (mode 0) and for the template media swap button (other modes).
 * Each instance holds the mode and the captured values.
 */
public final class ClickHandler2 implements View.OnClickListener {
    /**
     * Position of the row in the dialog list in mode 0; in the media mode it is only forwarded to
     * UploadCoverCallback.
     */
    public final int index;
    public final String type;
    public final Object payload;   // overloaded slot
    public final TextView tip;   // overloaded slot
    public final View  row;   // overloaded slot
    public final Object owner;   // this$0 of the enclosing method
    public final int mode;
    /**
     * Mode 0 constructor: mark ends up in tip, the dialog in payload, and the item name in type.
     */
    public ClickHandler2(AlertBuilder owner,int index, TextView mark, SizedDialog dialog, LinearLayout row, String name) {
        mode = 0;
        this.owner = owner;
        this.index = index;
        this.tip = mark;
        this.payload = dialog;
        this.row = row;
        this.type = name;
    }

    /**
     * Media-mode constructor: here row holds a TextView (newTip), while mode 0 keeps a
     * LinearLayout there, so onClick casts it differently per mode and a mixed-up mode would throw
     * ClassCastException.
     */
    public ClickHandler2(int i, FormFields s,TextView swap,TextView newTip,TemplateDetailActivity a, String type) {
        mode = 1;
        this.owner = a;
        this.type = type;
        this.payload = s;
        this.tip = swap;
        this.index = i;
        this.row = newTip;
    }
    @Override
    public void onClick(View v) {
        // Only 0 is tested; every other mode value, including the 1 set by the media constructor,
        // falls to default.
        switch (mode)
        {
            case 0:
                {
                    final AlertBuilder this$0 = (AlertBuilder) owner;
                    final TextView mark = tip;
                    final Dialog dialog = (SizedDialog) payload;
                    final LinearLayout itemRow = (LinearLayout) row;
                    final String name = type;
                    final boolean[] checked = this$0.checkedItems;
                    // The builder's checkedItems array decides the behaviour: non-null means
                    // multi-choice, null means single choice.
                    if (checked != null) {
                        //多选：切换勾选状态。
                        final boolean isChecked = !checked[index];
                        // The write goes into the builder's own array, so the builder sees the
                        // toggled state; for example, index 2 going from false to true makes the
                        // mark show the checked symbol.
                        checked[index] = isChecked;
                        mark.setText(isChecked ? "\u2713" : "\u25cb");
                        // Runs after the array write, so anything it reads from the builder
                        // already sees the new state.
                        AlertBuilder.updateItemState(itemRow, this$0, index, name);
                        DialogInterface.OnMultiChoiceClickListener multiListener = this$0.multiChoiceListener;
                        if (multiListener != null) {
                            multiListener.onClick(dialog, index, isChecked);
                        }
                    } else {
                        //单选：关闭对话框后回调。
                        dialog.dismiss();
                        // The dialog is dismissed before the listener runs, so the listener always
                        // gets an already-dismissed dialog.
                        DialogInterface.OnClickListener clickListener = this$0.itemListener;
                        if (clickListener != null) {
                            clickListener.onClick(dialog, index);
                        }
                    }
                    return;
                }
            default:
                {
                    //按类型选择替换的音频、视频或图片。
                    final TemplateDetailActivity activity = (TemplateDetailActivity) owner;
                    final FormFields s = (FormFields) payload;
                    final TextView swap = tip;
                    final TextView newTip = (TextView) row;
                    final String mediaKind = type;
                    // A null kind throws here, before pendingCallback is replaced or any picker
                    // starts.
                    Checks.checkNotNull(mediaKind);
                    // Set before launching, replacing any earlier pending callback, so the picker
                    // result goes to this row's index and views.
                    activity.pendingCallback = new UploadCoverCallback(index, s, swap, newTip, activity, mediaKind);
                    if (mediaKind.equals("audio")) {
                        String[] mimeTypes = {"audio/*"};
                        activity.contentPickLauncher.launch(mimeTypes);
                    } else {
                        boolean isVideo = mediaKind.equals("video");
                        ActivityResultLauncher launcher = activity.mediaPickLauncher;
                        String mediaType;
                        String request;
                        if (isVideo) {
                            mediaType = "video/*";
                            request = mediaType;
                        } else {
                            mediaType = "image/*";
                            request = mediaType;
                        }
                        // activity 1.2.4 has no PickVisualMedia: the media picker is GetContent, whose input is the MIME type.
                        launcher.launch(request);
                    }
                    return;
                }
        }
    }
}
