/*
 * When a chip is tapped, toggles its tag in a list of picked tags shared with the caller, refusing
 * to add past maxTags with a short toast. It then marks the chip selected to match the list. Both
 * kinds run the same steps, but kind 0 also requires the activity to be a TemplateDetailActivity.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.app.TemplateDetailActivity;

import com.dy.app.BaseActivity;

import runtime.Checks;

import java.util.ArrayList;
import java.util.List;

public final class TagToggleClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * The constructor stores the caller's list itself, not a copy, so changes made here are seen
     * by all other code holding it.
     */
    public final List pickedTags;
    public final String tag;
    public final int maxTags;
    public final BaseActivity activity;
    public final TextView chip;

    public TagToggleClickListener(ArrayList pickedTags, String tag, int maxTags, BaseActivity activity, TextView chip, int kind) {
        this.kind = kind;
        this.pickedTags = pickedTags;
        this.tag = tag;
        this.maxTags = maxTags;
        this.activity = activity;
        this.chip = chip;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                List pickedTags = this.pickedTags;
                Checks.checkNotNullParameter("$pickedTags", pickedTags);
                TemplateDetailActivity activity = (TemplateDetailActivity) this.activity;
                Checks.checkNotNullParameter("$a", activity);
                TextView chip = this.chip;
                Checks.checkNotNullParameter("$c", chip);
                String str = this.tag;
                // With maxTags 3 and picks [a, b, c], tapping d shows the toast and leaves the
                // list and chip unchanged, while tapping b removes it, leaving [a, c]; the cap is
                // only checked when adding.
                if (pickedTags.contains(str)) {
                    pickedTags.remove(str);
                } else if (pickedTags.size() >= this.maxTags) {
                    Toast.makeText(activity, "标签最多选 " + this.maxTags + " 个", 0).show();
                    return;
                } else {
                    pickedTags.add(str);
                }
                // Selection is read back from the list rather than flipped, so the chip matches
                // membership after the change.
                chip.setSelected(pickedTags.contains(str));
                return;
            default:
                List pickedTags2 = this.pickedTags;
                Checks.checkNotNullParameter("$pickedTags", pickedTags2);
                BaseActivity activity2 = this.activity;
                Checks.checkNotNullParameter("$a", activity2);
                TextView chip2 = this.chip;
                Checks.checkNotNullParameter("$c", chip2);
                String str2 = this.tag;
                if (pickedTags2.contains(str2)) {
                    pickedTags2.remove(str2);
                } else if (pickedTags2.size() >= this.maxTags) {
                    Toast.makeText(activity2, "标签最多选 " + this.maxTags + " 个", 0).show();
                    return;
                } else {
                    pickedTags2.add(str2);
                }
                chip2.setSelected(pickedTags2.contains(str2));
                return;
        }
    }
}
