/*
 * Handles dialog button and list clicks by switching on kind. Most branches trim the text from an
 * EditText, reject empty input with a toast, and otherwise launch a coroutine in the owning
 * activity's lifecycle scope. Each constructor decides which fields are filled. The three-argument
 * one fixes kind 3, and the four-argument one passes kind through with view, payload and owner.
 * The five-argument and List constructors fix kind SELECTION and fill source, activity, key and
 * payload instead. onClick copies payload, owner and view into locals once, and onSelectionClick
 * reads only the SELECTION fields.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;
import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.DraftsActivity;
import com.dy.app.FavFoldersActivity;
import com.dy.app.GridActivity;
import com.dy.app.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

/**
 * kind decides how view, payload and owner are cast. A mismatch fails with ClassCastException.
 * Kind SELECTION serves the second set of dialogs, where type decides how source, activity, key
 * and payload are cast: type 0 renames in GridActivity, type 1 saves the checked entries in
 * GridActivity, and any other type saves the checked entries for a VideoItem in MainActivity.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * This is null for SELECTION handlers. In kinds 0, 1, 3 and the default it is the input field,
     * while in kind 2 it holds the FavFoldersActivity itself.
     */
    public final KeyEvent.Callback view;
    public final Object payload;
    public final Object owner;
    public static final int SELECTION = 5;
    /**
     * Only SELECTION handlers read this. Every other constructor leaves it 0.
     */
    public final int type;
    public final Object source;
    public final BaseActivity activity;
    public final Object key;

    /**
     * This is used for MainActivity's nickname dialog. payload holds the activity, view the input
     * field, and owner the callback handed on to UpdateNicknameCoroutine.
     */
    public DialogClickHandler(MainActivity mainActivity2, EditText editText2, Function0 function0) {
        this.kind = 3;
        this.payload = mainActivity2;
        this.view = editText2;
        this.owner = function0;
        this.type = 0;
        this.source = null;
        this.activity = null;
        this.key = null;
    }

    public DialogClickHandler(KeyEvent.Callback view, Object payload, Object owner, int kind) {
        this.kind = kind;
        this.view = view;
        this.payload = payload;
        this.owner = owner;
        this.type = 0;
        this.source = null;
        this.activity = null;
        this.key = null;
    }

    public DialogClickHandler(Object source, BaseActivity activity, Object key, Object payload, int type) {
        this.kind = SELECTION;
        this.view = null;
        this.owner = null;
        this.type = type;
        this.source = source;
        this.activity = activity;
        this.key = key;
        this.payload = payload;
    }

    /**
     * This fixes type 1. The List holds the entry names, payload holds the parallel checked flags,
     * and key is passed on to MoveItemsTask. key and payload sit in swapped positions compared
     * with the five-argument constructor.
     */
    public DialogClickHandler(List source, GridActivity activity, boolean[] payload, String key) {
        this(source, activity, key, payload, 1);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object payld = this.payload;
        Object owner = this.owner;
        KeyEvent.Callback cb = this.view;
        switch (this.kind) {

            case 0:
                EditText editText = (EditText) cb;
                a1.g_2.e("$input", editText);
                DraftsActivity draftsActivity = (DraftsActivity) payld;
                a1.g_2.e("this$0", draftsActivity);
                JSONObject d = (JSONObject) owner;
                a1.g_2.e("$d", d);
                String text = StringsKt.trim(editText.getText().toString()).toString();
                // RenameDraftTask receives the draft JSON from owner, the trimmed name and the
                // activity only when the name is non-empty.
                if (text.length() == 0) {
                    draftsActivity.showToast("作品名称不能为空");
                    return;
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(draftsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameDraftTask(d, text, draftsActivity, null));
                    return;
                }
            case 1:
                EditText editText2 = (EditText) cb;
                a1.g_2.e("$input", editText2);
                DraftsActivity act = (DraftsActivity) payld;
                a1.g_2.e("this$0", act);
                Function0 action = (Function0) owner;
                a1.g_2.e("$then", action);
                String nickname = StringsKt.trim(editText2.getText().toString()).toString();
                if (nickname.length() == 0) {
                    act.showToast("昵称不能为空");
                    return;
                } else {
                    // owner is cast to Function0 above and to DraftActionFunction here, so it must
                    // be a DraftActionFunction or the cast throws.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(act), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NicknameSaver(nickname, (DraftActionFunction) action, act, null));
                    return;
                }
            case 2:
                FavFoldersActivity act2 = (FavFoldersActivity) cb;
                a1.g_2.e("this$0", act2);
                String name = (String) payld;
                final String fid = (String) owner;
                // which is the index of the chosen list item. Index 0 opens the rename dialog
                // prefilled with the current name, and any other index asks for confirmation
                // before folder fid is deleted.
                if (which == 0) {
                    a1.g_2.b(name);
                    act2.showNameDialog("重命名", name, new CallbackLambda(act2, 0, fid));
                    return;
                } else {
                    AlertBuilder dialogBuilder = new AlertBuilder(act2);

                    dialogBuilder.setTitle("删除「" + name + "」？");
                    dialogBuilder.message = "夹子里的收藏会移回默认收藏夹，不会丢。";
                    dialogBuilder.setNegativeButton("取消", null);
                    // The delete runs only from the confirm button. The cancel button has no
                    // listener and just closes the dialog.
                    dialogBuilder.setPositiveButton("删除", new DialogClickListener(act2, 2, fid));
                    dialogBuilder.show();
                    return;
                }
            case 3:
                MainActivity mainActivity = (MainActivity) payld;
                a1.g_2.e("this$0", mainActivity);
                EditText editText3 = (EditText) cb;
                a1.g_2.e("$input", editText3);
                String newName = StringsKt.trim(editText3.getText().toString()).toString();
                // An empty name, or one equal to the current nickname, closes silently with no
                // toast and no request. For example, with minNameLength 2 the input " a " trims to
                // "a" of length 1 and gets the toast below.
                if (newName.length() == 0 || newName.equals(mainActivity.nickname)) {
                    return;
                }
                if (newName.length() < mainActivity.minNameLength) {
                    mainActivity.showToast("昵称至少 " + mainActivity.minNameLength + " 个字");
                    return;
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateNicknameCoroutine(newName, mainActivity, (Function0) owner, null));
                    return;
                }
            case SELECTION:
                onSelectionClick();
                return;
            // Here payload may be any BaseActivity. owner is cast to Function0 and then to
            // UiActionTask for NicknameSaveTask, so it must be a UiActionTask.
            default:
                EditText editText4 = (EditText) cb;
                a1.g_2.e("$input", editText4);
                BaseActivity base = (BaseActivity) payld;
                a1.g_2.e("$a", base);
                Function0 completion = (Function0) owner;
                a1.g_2.e("$done", completion);
                String pw = StringsKt.trim(editText4.getText().toString()).toString();
                if (pw.length() == 0) {
                    // The duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(base, "还没填呢", 0).show();
                    return;
                } else {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(base), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NicknameSaveTask(pw, base, (UiActionTask) completion, null));
                    return;
                }
        }
    }

    /**
     * view and owner are null on this path, so every value comes from source, activity, key and
     * payload.
     */
    private void onSelectionClick() {
        switch (this.type) {
            case 0:
                EditText editText = (EditText) this.source;
                a1.g_2.e("$input", editText);
                GridActivity gridActivity = (GridActivity) this.activity;
                a1.g_2.e("this$0", gridActivity);
                JSONObject jSONObject = (JSONObject) this.payload;
                a1.g_2.e("$item", jSONObject);
                String name = StringsKt.trim(editText.getText().toString()).toString();
                // An empty name after trimming is rejected with a toast and no task starts.
                if (name.length() == 0) {
                    gridActivity.showToast("名字不能为空");
                    return;
                }
                // key is cast to String and passed first, followed by the trimmed name, the item
                // JSON and the activity.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gridActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenameTask((String) this.key, name, jSONObject, gridActivity, null));
                return;
            case 1:
                // Element i of source is kept when payload[i] is true. payload needs at least as
                // many flags as source has entries, or indexing throws. For example, source [a, b,
                // c] with flags [true, false, true] yields [a, c].
                ArrayList arrayList = new ArrayList();
                int index = 0;
                for (Object next : (List) this.source) {
                    int nextIndex = index + 1;
                    // A negative counter can only come from int overflow, and it throws through
                    // throwIndexOverflow instead of indexing the array.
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
                // An empty selection still launches MoveItemsTask, with an empty list.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(gridActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MoveItemsTask((String) this.key, arrayList, gridActivity2, null));
                return;
            default:
                // This uses the same selection as type 1, but key must be a FeedItem and activity
                // a MainActivity.
                ArrayList arrayList2 = new ArrayList();
                int position = 0;
                for (Object next2 : (List) this.source) {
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
                // The video id is the pid of the FeedItem held in key. It is passed with the
                // selection to saveFavoritesCoroutine.
                String videoId = ((FeedItem) this.key).pid;
                MainActivity mainActivity = (MainActivity) this.activity;
                // getClass() throws NullPointerException here when activity is null, so the
                // failure happens before anything is launched.
                mainActivity.getClass();
                // The lambda ignores the scope and hands its continuation on as the completion
                // argument.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> SaveFavoritesCoroutineKt.saveFavoritesCoroutine(arrayList2, videoId, mainActivity, completion));
                return;
        }
    }
}
