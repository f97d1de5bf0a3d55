package app.ui;

import com.dy.app.BaseActivity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dy.app.GridActivity;
import com.dy.app.MainActivity;

import java.util.ArrayList;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONObject;

/**
 * The meaning of the fields depends on type. Type 0 renames in GridActivity. Type 1 saves the
 * checked entries in GridActivity. Any other type submits the checked entries for a VideoItem to
 * MainActivity.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int type;
    public final Object source;
    public final BaseActivity activity;
    public final Object key;
    public final Object payload;

    public DialogClickHandler(Object source, BaseActivity activity, Object key, Object payload, int type) {
        this.type = type;
        this.source = source;
        this.activity = activity;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                EditText editText = (EditText) this.source;
                a1.g_2.e("$input", editText);
                GridActivity gridActivity = (GridActivity) this.activity;
                a1.g_2.e("this$0", gridActivity);
                JSONObject jSONObject = (JSONObject) this.payload;
                a1.g_2.e("$item", jSONObject);
                String name = StringsKt.trim(editText.getText().toString()).toString();
                // An empty name after h1.e_2.l0 is rejected with a toast and no task starts.
                if (name.length() == 0) {
                    gridActivity.toast("名字不能为空");
                    return;
                }
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gridActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameTask((String) this.key, name, jSONObject, gridActivity, null));
                return;
            case 1:
                ArrayList arrayList = new ArrayList();
                int index = 0;
                // payload must be a boolean[] at least as long as source. Entry i is kept when
                // payload[i] is true, so [a, b, c] with [true, false, true] gives [a, c].
                for (Object next : (ArrayList) this.source) {
                    int nextIndex = index + 1;
                    // The index goes negative only if the counter wraps past Integer.MAX_VALUE.
                    if (index >= 0) {
                        String str = (String) next;
                        if (((boolean[]) this.payload)[index]) {
                            arrayList.add(next);
                        }
                        index = nextIndex;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                GridActivity gridActivity2 = (GridActivity) this.activity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gridActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSelectionTask((String) this.key, arrayList, gridActivity2, null));
                return;
            default:
                // This uses the same selection as type 1, but key must be a VideoItem and activity
                // a MainActivity.
                ArrayList arrayList2 = new ArrayList();
                int position = 0;
                for (Object next2 : (ArrayList) this.source) {
                    int nextPosition = position + 1;
                    if (position >= 0) {
                        String str2 = (String) next2;
                        if (((boolean[]) this.payload)[position]) {
                            arrayList2.add(next2);
                        }
                        position = nextPosition;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                String videoId = ((VideoItem) this.key).id;
                MainActivity mainActivity = (MainActivity) this.activity;
                mainActivity.getClass();
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitSelectionTask(arrayList2, videoId, mainActivity, null));
                return;
        }
    }

    /**
     * Shortcut constructor that fixes type 1. Its argument order (payload before key) differs from
     * the main constructor.
     */
    public DialogClickHandler(ArrayList source, GridActivity activity, boolean[] payload, String key) {
        this.type = 1;
        this.source = source;
        this.activity = activity;
        this.payload = payload;
        this.key = key;
    }
}
