/*
 * Runs one of fifteen click behaviours chosen by kind: kinds 0 to 13 and a default branch. Each
 * branch casts target and payload to the types it expects, so whoever builds the listener must
 * pair each kind with matching objects, or the click fails with a ClassCastException. Some
 * branches change activity state and reload it. Others open a screen through Screens or an Intent,
 * or show an AlertBuilder dialog. The shared str variable serves as a suffix in kinds 9 and 10.
 */
package app.ui;

import com.dy.app.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import app.common.Session;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.app.ContestActivity;
import com.dy.app.ContestSubmitActivity;
import com.dy.app.GridActivity;
import com.dy.app.HonorStrip;
import com.dy.app.LeaderboardActivity;
import com.dy.app.MemberActivity;
import com.dy.app.SeriesActivity;
import com.dy.app.StudioActivity;
import com.dy.app.TemplateCenterActivity;
import com.dy.app.TemplateDetailActivity;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;

/**
 * Every branch reads only the three final fields, so one instance can be attached to a view and
 * clicked any number of times.
 */
public final class ActionClickListener4 implements View.OnClickListener {
   public final int kind;
   public final Object target;
   public final Object payload;

   /**
    * The parameter order is target, kind, payload, which differs from the field order, so callers
    * must pass the receiver first.
    */
   public ActionClickListener4(Object target, int kind, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(View it) {
      // Stays empty unless kind 9 finds a note or kind 10 needs a trailing space.
      String str = "";
      // Arrow cases do not fall through, so exactly one branch runs per click.
      switch (this.kind) {
         case 0 -> {
            ContestActivity activity = (ContestActivity)this.target;
            String k = (String)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$k", k);
            // Reloads only when the key actually changes, so tapping the sort that is already
            // chosen does no network or UI work.
            if (!a1.g_2.a(activity.sortKey, k)) {
               activity.sortKey = k;
               activity.loadDetail();
            }
         }
         case 1 -> {
            ContestSubmitActivity activity = (ContestSubmitActivity)this.target;
            Function0 onClick = (Function0)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$onClick", onClick);
            // Clicks are ignored while a submit is in flight, which keeps the callback from firing
            // twice.
            if (!activity.submitting) {
               onClick.invoke();
            }
         }
         case 2 -> {
            Context ctx = (Context)this.target;
            JSONObject j = (JSONObject)this.payload;
            a1.g_2.b(ctx);
            // optString returns an empty string for a missing id, and that empty id is still
            // passed to openContest.
            String id = j.optString("id");
            a1.g_2.d("optString(...)", id);
            Screens.openContest(ctx, id);
         }
         case 3 -> {
            SizedDialog dlg = (SizedDialog)this.target;
            BaseActivity activity = (BaseActivity)this.payload;
            a1.g_2.e("$dlg", dlg);
            a1.g_2.e("$a", activity);
            // Closes the dialog before starting the member screen, so it is not left on top when
            // the user comes back.
            dlg.dismiss();
            activity.startActivity(Screens.memberIntent(activity));
         }
         case 4 -> {
            HonorStrip strip = (HonorStrip)this.target;
            JSONObject honor = (JSONObject)this.payload;
            a1.g_2.e("this$0", strip);
            a1.g_2.e("$a", honor);
            Context ctx = strip.getContext();
            a1.g_2.d("getContext(...)", ctx);
            AlertBuilder builder = new AlertBuilder(ctx);
            String name = honor.optString("name");
            a1.g_2.d("optString(...)", name);
            builder.title = name;
            String description = honor.optString("description");
            a1.g_2.d("optString(...)", description);
            builder.message = description;
            // Only a negative button is added, and it gets no listener.
            builder.setNegativeButton("知道了", null);
            builder.show();
         }
         case 5 -> {
            TextView textView = (TextView)this.target;
            String description = (String)this.payload;
            a1.g_2.e("$this_apply", textView);
            a1.g_2.e("$description", description);
            Context ctx = textView.getContext();
            a1.g_2.d("getContext(...)", ctx);
            AlertBuilder builder = new AlertBuilder(ctx);
            builder.message = description;
            builder.setNegativeButton("知道了", null);
            builder.show();
         }
         case 6 -> {
            String b = (String)this.payload;
            a1.g_2.e("$b", b);
            Context ctx = (Context)this.target;
            a1.g_2.b(ctx);
            Screens.openLeaderboard(ctx, b);
         }
         case 7 -> {
            SeriesActivity activity = (SeriesActivity)this.target;
            JSONObject j = (JSONObject)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$j", j);
            String id = j.optString("id");
            a1.g_2.d("optString(...)", id);
            SeriesActivity.loadDetail(activity, id);
         }
         case 8 -> {
            StudioActivity activity = (StudioActivity)this.target;
            String conv = (String)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$conv", conv);
            // Hides the panel first, then stores the choice. The header and list are refreshed
            // only after that, so both read the new selectedConversion.
            activity.hidePanel();
            activity.selectedConversion = conv;
            activity.refreshHeader();
            activity.refreshList();
         }
         case 9 -> {
            StudioActivity activity = (StudioActivity)this.target;
            JSONObject item = (JSONObject)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$it", item);
            AlertBuilder builder = new AlertBuilder(activity);
            builder.setTitle(item.optString("label") + " · 固定");
            String note = item.optString("note");
            a1.g_2.b(note);
            // For example, the note "warm light" produces a message that ends in a blank line
            // followed by "作者备注：warm light". An empty note adds nothing.
            if (note.length() > 0) {
               str = "\n\n作者备注：".concat(note);
            }
            builder.setMessage("这份是作者固定的素材，生成时会自动用上，不用你管。" + str);
            builder.setNegativeButton("知道了", null);
            builder.show();
         }
         case 10 -> {
            StudioActivity activity = (StudioActivity)this.target;
            ThumbnailRef c = (ThumbnailRef)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$c", c);
            // With no mention query found, the template strip is just hidden and the text is left
            // alone.
            MentionQuery q = activity.findMentionQuery();
            if (q == null) {
               activity.hideTemplateScroll();
            } else {
               app.binding.DetailBinding b = activity.binding;
               if (b == null) {
                  a1.g_2.h("b");
                  throw null;
               }

               Editable text = ((EditText)b.thirteenthText).getText();
               if (text != null) {
                  String current = text.toString();
                  int end = q.end;
                  // rest is the text after the query's end; next is its first character, or null
                  // when the query reaches the end of the text.
                  String rest = current.substring(end);
                  a1.g_2.d("substring(...)", rest);
                  Character next = rest.length() == 0 ? null : rest.charAt(0);
                  // Add a trailing space unless a word character already follows
                  if (next == null || !CharsKt.isWhitespace(next)) {
                     str = " ";
                  }

                  // Example: the text "hi @ab" with a query from 3 to 6 and a ref of "@x". No
                  // character follows, so the insert is "@x ", and the text becomes "hi @x ".
                  String insert = c.ref + str;
                  int start = q.start;
                  text.replace(start, end, insert);
                  app.binding.DetailBinding selectionBinding = activity.binding;
                  if (selectionBinding == null) {
                     a1.g_2.h("b");
                     throw null;
                  }

                  // The caret goes just after the inserted text (3 + 3 = 6 in the example),
                  // clamped to the text length in case the Editable is shorter.
                  int cursor = insert.length() + start;
                  app.binding.DetailBinding lengthBinding = activity.binding;
                  if (lengthBinding == null) {
                     a1.g_2.h("b");
                     throw null;
                  }

                  int length = ((EditText)lengthBinding.thirteenthText).getText().length();
                  ((EditText)selectionBinding.thirteenthText).setSelection(cursor > length ? length : cursor);
                  activity.hideTemplateScroll();
               }
            }
         }
         // This branch reads the Dialog from target and the StudioActivity from payload, and it
         // does no field checks first.
         case 11 -> {
            ((Dialog)this.target).dismiss();
            StudioActivity activity = (StudioActivity)this.payload;
            activity.startActivity(new Intent(activity, MemberActivity.class));
         }
         case 12 -> {
            TemplateCenterActivity activity = (TemplateCenterActivity)this.target;
            JSONObject c = (JSONObject)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$c", c);
            String id = c.optString("id");
            a1.g_2.d("optString(...)", id);
            // The template id travels under the "tplId" extra, and it is empty when the item has
            // no id.
            activity.startActivity(new Intent(activity, TemplateDetailActivity.class).putExtra("tplId", id));
         }
         case 13 -> {
            TemplateDetailActivity activity = (TemplateDetailActivity)this.target;
            JSONObject detail = (JSONObject)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$d", detail);
            String uid = detail.optString("uid");
            a1.g_2.d("optString(...)", uid);
            // Opens the grid in "author" mode for the uid, titled "@" plus the nickname. A missing
            // nick gives the title "@".
            Intent intent = new Intent(activity, GridActivity.class).putExtra("mode", "author").putExtra("id", uid);
            String title = "@" + detail.optString("nick");
            a1.g_2.e("title", title);
            intent = intent.putExtra("title", title);
            a1.g_2.d("putExtra(...)", intent);
            activity.startActivity(intent);
         }
         // Handles every kind outside 0 to 13 and treats payload as the comment being replied to.
         default -> {
            TemplateDetailActivity activity = (TemplateDetailActivity)this.target;
            CommentItem c = (CommentItem)this.payload;
            a1.g_2.e("this$0", activity);
            a1.g_2.e("$c", c);
            // replyComment is stored before the hint is shown. Each view is null-checked, so only
            // the state changes if the views are not bound.
            activity.replyComment = c;
            TextView hint = activity.cerr;
            if (hint != null) {
               hint.setText("正在回复 @" + c.nickname + "（点这里取消）");
            }

            View hintView = activity.cerr;
            if (hintView != null) {
               // The value 0 is View.VISIBLE, which reveals the reply hint.
               hintView.setVisibility(0);
            }

            View input = activity.cin;
            if (input != null) {
               input.requestFocus();
            }
         }
      }
   }
}
