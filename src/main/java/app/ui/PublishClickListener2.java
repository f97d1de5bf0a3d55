/*
 * Validates the template-publishing form when its submit view is clicked and, if every check
 * passes, launches TemplateSubmitJob in the activity's lifecycle scope. Checks run in a fixed
 * order and the first failure is shown through StudioDialogs.showSubmitResult, ending the click.
 * The order is title, tags, custom price, material types, notes for user-supplied materials, then
 * nickname. The views, lists and Ref holders come from the code that built this listener. The
 * price written here is the same IntRef that is handed to the job.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PublishClickListener2 implements View.OnClickListener {
    public final TextView err;
    public final EditText title;
    public final List pickedTags;
    public final EditText custom;
    public final int maxPrice;
    public final IntRef price;
    public final List st;
    public final EditText nick;
    public final TextView go;
    public final BaseActivity activity;
    public final ScrollView sc;
    public final JSONArray items;
    public final BooleanRef promptShow;
    public final EditText intro;
    public final StudioItem item;
    public final Dialog dialog;
    public final Function0 onDone;
    public final TextView nickLabel;

    public PublishClickListener2(TextView err, EditText title, List pickedTags, EditText custom, int maxPrice, IntRef price, List st, EditText nick, TextView go, BaseActivity activity, ScrollView sc, JSONArray items, BooleanRef promptShow, EditText intro, StudioItem item, Dialog dialog, Function0 onDone, TextView nickLabel) {
        this.err = err;
        this.title = title;
        this.pickedTags = pickedTags;
        this.custom = custom;
        this.maxPrice = maxPrice;
        this.price = price;
        this.st = st;
        this.nick = nick;
        this.go = go;
        this.activity = activity;
        this.sc = sc;
        this.items = items;
        this.promptShow = promptShow;
        this.intro = intro;
        this.item = item;
        this.dialog = dialog;
        this.onDone = onDone;
        this.nickLabel = nickLabel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        a1.g_2.e("$err", this.err);
        a1.g_2.e("$title", this.title);
        a1.g_2.e("$pickedTags", this.pickedTags);
        a1.g_2.e("$custom", this.custom);
        a1.g_2.e("$price", this.price);
        a1.g_2.e("$st", this.st);
        a1.g_2.e("$nick", this.nick);
        a1.g_2.e("$go", this.go);
        a1.g_2.e("$a", this.activity);
        a1.g_2.e("$sc", this.sc);
        a1.g_2.e("$items", this.items);
        a1.g_2.e("$promptShow", this.promptShow);
        a1.g_2.e("$intro", this.intro);
        a1.g_2.e("$item", this.item);
        a1.g_2.e("$d", this.dialog);
        a1.g_2.e("$onDone", this.onDone);
        a1.g_2.e("$nickLabel", this.nickLabel);
        // Hiding err clears any message left from an earlier failed click.
        this.err.setVisibility(8);
        // The title is trimmed, so one made only of spaces counts as empty, and the trimmed text
        // is what gets submitted.
        String string = StringsKt.trim(this.title.getText().toString()).toString();
        String message;
        if (string.length() == 0) {
            message = "先给模板起个名字";
        } else if (this.pickedTags.isEmpty()) {
            message = "至少选一个标签";
        } else {
            // 0 is VISIBLE; the custom price is checked only while its field is shown, otherwise
            // price keeps the value it already holds.
            if (this.custom.getVisibility() == 0) {
                Integer customPrice = StringsKt.toIntOrNull(this.custom.getText().toString());
                // Text that is not a whole number gives null; with maxPrice 50, the entries 0, 51
                // and abc are rejected while 1 to 50 are accepted.
                if (customPrice == null || customPrice.intValue() < 1 || customPrice.intValue() > this.maxPrice) {
                    StudioDialogs.showSubmitResult(this.err, this.go, this.sc, "解锁价填 1~" + this.maxPrice + " 之间的整数");
                    return;
                }
                // price is overwritten only after the range check passes, so a rejected entry
                // leaves the shared holder untouched.
                this.price.element = customPrice;
            }
            if (this.st.isEmpty()) {
                // An empty list fails with the same message as a list whose specs are all fixed.
                StudioDialogs.showSubmitResult(this.err, this.go, this.sc, "至少要有一份素材让使用者换成自己的（「必须换」或「可以换」）");
                return;
            }
            // At least one material must be something other than "fixed"
            Iterator it = this.st.iterator();
            do {
                if (!it.hasNext()) {
                    StudioDialogs.showSubmitResult(this.err, this.go, this.sc, "至少要有一份素材让使用者换成自己的（「必须换」或「可以换」）");
                    return;
                }
            } while (a1.g_2.a(((ItemSpec) it.next()).type, "fixed"));
            // Walks st with a position so each ItemSpec can be matched to the JSON object at the
            // same index in items.
            Iterator it2 = this.st.iterator();
            int index = 0;
            while (true) {
                if (!it2.hasNext()) {
                    EditText editText = this.nick;
                    // The nickname is required only while its field is visible; a hidden field or
                    // non-blank text lets submission go ahead.
                    if (editText.getVisibility() != 0 || !StringsKt.isBlank(editText.getText().toString())) {
                        TextView textView = this.go;
                        // The button is disabled and relabelled before the launch, so further
                        // clicks do nothing while this job runs.
                        textView.setEnabled(false);
                        textView.setText("提交中…（要把素材存下来，大视频要等一会儿）");
                        // The casts require pickedTags and st to be ArrayList instances at
                        // runtime.
                        TemplateSubmitJob templateSubmitJob = new TemplateSubmitJob(editText, string, (ArrayList) this.pickedTags, this.price, this.promptShow, this.intro, (ArrayList) this.st, this.item, this.dialog, (Function0) this.onDone, this.activity, this.nickLabel, this.err, textView, this.sc);
                        // The job runs in the activity's lifecycle scope and is cancelled with it.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> templateSubmitJob.run(cont));
                        return;
                    }
                    message = "先起一个社区昵称";
                    break;
                }
                Object next = it2.next();
                int nextIndex = index + 1;
                // Guards against the position counter wrapping past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ItemSpec spec = (ItemSpec) next;
                // A user-supplied material whose original is hidden needs a note telling what to upload
                if (a1.g_2.a(spec.type, "user") && !spec.locked && StringsKt.isBlank(spec.value)) {
                    // The note error names the material by the label of the JSON object at the
                    // same position in items.
                    JSONObject jSONObject = this.items.optJSONObject(index);
                    message = (jSONObject != null ? jSONObject.optString("label") : null) + " 要使用者自己传、又不给看原文件，写一句备注告诉他该传什么";
                    break;
                }
                index = nextIndex;
            }
        }
        // Title, tag, note and nickname failures all end here; price and material-type failures
        // return earlier with their own message.
        StudioDialogs.showSubmitResult(this.err, this.go, this.sc, message);
    }
}
