/*
 * Handles the confirm tap of two different forms, picked by constructor. Mode 0 is a boost form:
 * it disables the go button, shows a busy label, clears the error text and starts a BoostTask.
 * Mode 1 is a publish form: it checks that the trimmed title is non-empty and, when the nickname
 * field is visible, that it is not blank. If both checks pass, it disables the go button and
 * starts a PublishWorkTask. Both tasks run in the activity's lifecycle scope. Most fields hold
 * different objects in each mode, so the names describe neither role exactly and each branch casts
 * them back.
 */
package app.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.dy.app.StudioActivity;

import kotlinx.coroutines.BuildersKt;
import com.dy.app.BaseActivity;
import kotlin.jvm.functions.Function0;
import runtime.Checks;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class SubmitClickListener implements View.OnClickListener {

   /**
    * 0 from the boost constructor and 1 from the publish constructor; any value other than 0 takes
    * the publish branch.
    */
   public final int mode;

   /**
    * The go button in mode 0 and the error text in mode 1.
    */
   public final TextView primaryText;

   /**
    * Note field in mode 0 and title field in mode 1.
    */
   public final EditText input;

   /**
    * The BaseActivity in mode 0 and the nickname EditText in mode 1; both types implement
    * KeyEvent.Callback.
    */
   public final KeyEvent.Callback host;

   /**
    * Error text in mode 0 and the go button in mode 1, the reverse of primaryText.
    */
   public final TextView secondaryText;

   /**
    * FeedItem in mode 0, StudioActivity in mode 1.
    */
   public final Object owner;

   /**
    * Shared pick IntRef in mode 0, StudioItem in mode 1.
    */
   public final Object item;

   /**
    * Shared request-id ObjectRef in mode 0, the open Dialog in mode 1.
    */
   public final Object holder;

   /**
    * SizedDialog in mode 0, a second StudioActivity reference in mode 1.
    */
   public final Object dialogHost;

   /**
    * GuardedAction done callback in mode 0, the nickname label in mode 1.
    */
   public final Object callback;

   public SubmitClickListener(TextView err, EditText title, EditText nick, TextView go, StudioActivity activity, StudioItem item, Dialog dialog, StudioActivity context, TextView nickLabel) {
      this.mode = 1;
      this.primaryText = err;
      this.input = title;
      this.host = nick;
      this.secondaryText = go;
      this.owner = activity;
      this.item = item;
      this.holder = dialog;
      this.dialogHost = context;
      this.callback = nickLabel;
   }

   @Override  // android.view.View$OnClickListener
   public final void onClick(View view) {
      Object callback = this.callback;
      Object dialogHost = this.dialogHost;
      Object holder = this.holder;
      Object item = this.item;
      Object owner = this.owner;
      KeyEvent.Callback host = this.host;
      switch(this.mode) {
         case 0: {
            TextView go = this.primaryText;
            Checks.checkParameter("$go", go);
            TextView err = this.secondaryText;
            Checks.checkParameter("$err", err);
            BaseActivity activity = (BaseActivity)host;
            Checks.checkParameter("$a", activity);
            FeedItem video = (FeedItem)owner;
            Checks.checkParameter("$p", video);
            IntRef pick = (IntRef)item;
            Checks.checkParameter("$pick", pick);
            EditText note = this.input;
            Checks.checkParameter("$note", note);
            ObjectRef rid = (ObjectRef)holder;
            Checks.checkParameter("$rid", rid);
            SizedDialog dlg = (SizedDialog)dialogHost;
            Checks.checkParameter("$dlg", dlg);
            Function0 onDone = (Function0)callback;
            Checks.checkParameter("$onDone", onDone);
            // Disabling go before launching means further taps on it do nothing while this boost
            // is in flight; this listener never re-enables it.
            go.setEnabled(false);
            go.setText("助力中…");
            err.setText("");
            // onDone is stored as Object and cast to GuardedAction, the type the boost constructor
            // accepted.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BoostTask(video, pick, note, rid, dlg, activity, ((GuardedAction)onDone), go, err, null));
            return;
         }
         default: {
            TextView err = this.primaryText;
            Checks.checkParameter("$err", err);
            EditText title = this.input;
            Checks.checkParameter("$title", title);
            EditText nick = (EditText)host;
            Checks.checkParameter("$nick", nick);
            TextView go = this.secondaryText;
            Checks.checkParameter("$go", go);
            StudioActivity activity = (StudioActivity)owner;
            Checks.checkParameter("this$0", activity);
            StudioItem studioItem = (StudioItem)item;
            Checks.checkParameter("$item", studioItem);
            Dialog dialog = (Dialog)holder;
            Checks.checkParameter("$d", dialog);
            StudioActivity context = (StudioActivity)dialogHost;
            Checks.checkParameter("$c", context);
            TextView nickLabel = (TextView)callback;
            Checks.checkParameter("$nickLabel", nickLabel);
            // Visibility 8 is GONE, clearing any previous error before the checks run again.
            err.setVisibility(8);
            // Surrounding whitespace is trimmed, so a title of only spaces counts as empty, and
            // the trimmed name is what gets published.
            String name = StringsKt.trim(title.getText().toString()).toString();
            if(name.length() == 0) {
                StudioActivity.setPublishState(err, go, "先给作品起个名字");
                return;
            }
            // Visibility 0 is VISIBLE; the nickname is only required when its field is shown, and
            // a blank entry means empty or whitespace only.
            if(nick.getVisibility() == 0 && StringsKt.isBlank(nick.getText().toString())) {
                StudioActivity.setPublishState(err, go, "先起一个社区昵称");
                return;
            }
            // Validation failures return before this point, so go is only disabled once a publish
            // is actually launched.
            go.setEnabled(false);
            go.setText("发布中…");
            // The coroutine scope argument is unused; the task runs with the given continuation,
            // using the trimmed name rather than the raw title text.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new PublishWorkTask(nick, studioItem, name, dialog, context, activity, nickLabel, err, go).run(cont));
         }
      }
   }

   /**
    * Builds mode 0; go and err are stored in the opposite fields from the publish constructor.
    */
   public SubmitClickListener(TextView go, TextView err, BaseActivity activity, FeedItem video, IntRef pick, EditText note, ObjectRef rid, SizedDialog dlg, GuardedAction onDone) {
      this.mode = 0;
      this.primaryText = go;
      this.secondaryText = err;
      this.host = activity;
      this.owner = video;
      this.item = pick;
      this.input = note;
      this.holder = rid;
      this.dialogHost = dlg;
      this.callback = onDone;
   }
}
