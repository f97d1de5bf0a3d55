/*
 * Save-button handler for a template form. It checks the form in a fixed order, shows the first
 * problem through StudioDialogs.showSaveResult, and stops there. Only when every check passes does
 * it disable the button and launch a TemplateSaver coroutine in the activity's lifecycle scope.
 * The picked tags, the upload list and the price holder are shared mutable objects, and they are
 * handed to the saver by reference.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import com.dy.app.TemplateDetailActivity;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TemplateSaveClickListener implements View.OnClickListener {
    public final TextView errorView;
    public final EditText titleInput;
    public final List pickedTags;
    public final EditText customInput;
    public final int maxUnlock;
    public final ObjectRef priceField;
    public final List uploads;
    public final TextView goButton;
    public final TemplateDetailActivity activity;
    public final ScrollView scrollView;
    public final String templateId;
    public final EditText introInput;
    public final BooleanRef promptView;
    public final Dialog dialog;
    public final Function0 onDone;

    public TemplateSaveClickListener(TextView textView, EditText editText, ArrayList list, EditText editText2,
                                     int i, ObjectRef valueHolder, ArrayList list2, TextView textView2, TemplateDetailActivity templateDetailActivity,
                                     ScrollView scrollView, String str, EditText editText3, BooleanRef boolRef, Dialog dialog,
                                     TemplateDetailAction templateDetailAction) {
        this.errorView = textView;
        this.titleInput = editText;
        this.pickedTags = list;
        this.customInput = editText2;
        this.maxUnlock = i;
        this.priceField = valueHolder;
        this.uploads = list2;
        this.goButton = textView2;
        this.activity = templateDetailActivity;
        this.scrollView = scrollView;
        this.templateId = str;
        this.introInput = editText3;
        this.promptView = boolRef;
        this.dialog = dialog;
        this.onDone = templateDetailAction;
    }

    @Override
    public final void onClick(View view) {
        TextView errorView = this.errorView;
        EditText titleInput = this.titleInput;
        List pickedTags = this.pickedTags;
        EditText customInput = this.customInput;
        ObjectRef priceField = this.priceField;
        List uploads = this.uploads;
        TextView goButton = this.goButton;
        TemplateDetailActivity activity = this.activity;
        ScrollView scrollView = this.scrollView;
        EditText introInput = this.introInput;
        BooleanRef boolRef = this.promptView;
        Dialog dialog = this.dialog;
        Function0 function0 = this.onDone;

        // Hides any earlier error (8 is GONE), so the only error shown is from this click.
        errorView.setVisibility(8);

        // The title is trimmed first, so a title made only of spaces counts as empty.
        String obj = StringsKt.trim((CharSequence) titleInput.getText().toString()).toString();
        if (obj.length() == 0) {
            StudioDialogs.showSaveResult(errorView, goButton, scrollView, "\u6a21\u677f\u540d\u4e0d\u80fd\u7a7a");
            return;
        }
        if (pickedTags.isEmpty()) {
            StudioDialogs.showSaveResult(errorView, goButton, scrollView, "\u81f3\u5c11\u9009\u4e00\u4e2a\u6807\u7b7e");
            return;
        }
        // The custom price is checked only while its input is visible (0 is VISIBLE); otherwise
        // priceField keeps whatever it already held.
        if (customInput.getVisibility() == 0) {
            Integer price = StringsKt.toIntOrNull(customInput.getText().toString());
            // Non-numbers and out-of-range values fail the same way: with maxUnlock 50, "abc", "0"
            // and "51" are rejected and "50" passes.
            if (price == null || price.intValue() < 1 || price.intValue() > this.maxUnlock) {
                String message = "\u89e3\u9501\u4ef7\u586b 1~" + this.maxUnlock + " \u4e4b\u95f4\u7684\u6574\u6570";
                StudioDialogs.showSaveResult(errorView, goButton, scrollView, message);
                return;
            }
            // Stores the checked price in the shared holder that is passed on to the saver.
            priceField.element = price;
        }

        Iterable iterable = uploads;

        // An empty collection skips the scan entirely; any other iterable is walked until an
        // upload in progress is found.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Any item still uploading blocks the save, and the first one found ends the
                // check.
                if (((FormFields) it.next()).uploading) {
                    StudioDialogs.showSaveResult(errorView, goButton, scrollView, "\u8fd8\u6709\u7d20\u6750\u5728\u4e0a\u4f20\uff0c\u7b49\u4e00\u4e0b");
                    return;
                }
            }
        }
        // Every failed check above returns before this point and leaves the button enabled. Once
        // the button is disabled, further taps on it deliver no clicks.
        goButton.setEnabled(false);
        goButton.setText("\u4fdd\u5b58\u4e2d\u2026");
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
        List list = pickedTags;
        List list2 = uploads;
        // The saver receives the trimmed title, not the raw input, along with the error view,
        // button and scroll view. Because it runs in the lifecycle scope, it is cancelled if the
        // activity is destroyed.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplateSaver(templateId, obj, (ArrayList) list, priceField, introInput, boolRef, (ArrayList) list2, dialog, activity, (TemplateDetailAction) function0, errorView, goButton, scrollView, null));
    }
}
