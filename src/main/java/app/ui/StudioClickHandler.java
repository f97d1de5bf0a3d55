/*
 * Serves two kinds of clicks through one class, chosen by which constructor built it. Kind 0 comes
 * from the HonorStrip constructor and opens an AlertBuilder dialog about community rank. That
 * dialog lists each highlight from a JSON array with its unlock status, or shows a fixed message
 * when there are none. Kind 1 comes from the wardrobe constructor and equips a WardrobeItem into a
 * StudioSlot unless the item is locked. The five Object fields are shared storage whose type
 * depends on kind, and onClick casts them back. Changing a constructor's field assignments
 * therefore requires matching changes in the casts of the corresponding branch.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.app.HonorStrip;
import com.dy.app.StudioActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import runtime.Checks;

public final class StudioClickHandler implements View.OnClickListener {

   /**
    * 0 for the HonorStrip constructor and 1 for the wardrobe constructor; any value other than 0
    * takes the wardrobe branch.
    */
   public final int kind;

   /**
    * HonorStrip for kind 0, WardrobeItem for kind 1.
    */
   public final Object target;

   /**
    * Rank label String for kind 0, StudioActivity for kind 1.
    */
   public final Object owner;

   /**
    * Board button text String for kind 0, the open Dialog for kind 1.
    */
   public final Object dialog;

   /**
    * Board identifier String for kind 0, StudioSlot for kind 1.
    */
   public final Object slot;

   /**
    * Rank info JSONObject, possibly null, for kind 0; MediaEntry for kind 1.
    */
   public final Object data;

   @Override
   public final void onClick(View view) {
      Object data = this.data;
      Object slot = this.slot;
      Object dialog = this.dialog;
      Object owner = this.owner;
      Object target = this.target;
      switch(this.kind) {
         case 0: {
            Checks.checkParameter("this$0", ((HonorStrip)target));
            Checks.checkParameter("$label", ((String)owner));
            Checks.checkParameter("$lbText", ((String)dialog));
            Checks.checkParameter("$lbBoard", ((String)slot));
            Context context = ((HonorStrip)target).getContext();
            Checks.checkExpression("getContext(...)", context);
            AlertBuilder builder = new AlertBuilder(context);
            builder.setTitle("社区段位 · " + ((String)owner));
            // A null info object, a missing highlights key or a non-array value all give null here
            // and lead to the plain-message dialog.
            JSONArray highlights = data == null ? null : ((JSONObject)data).optJSONArray("highlights");
            // An empty array also falls back to the message, so the custom view is only built when
            // at least one entry exists.
            if(highlights != null && highlights.length() > 0) {
                Context stripContext = ((HonorStrip)target).getContext();
                LinearLayout content = new LinearLayout(stripContext);
                // Orientation 1 is VERTICAL, stacking the intro, header and highlight rows.
                content.setOrientation(1);
                content.setPadding(((HonorStrip)target).dpToPx(4), ((HonorStrip)target).dpToPx(2), ((HonorStrip)target).dpToPx(4), ((HonorStrip)target).dpToPx(4));
                Context introContext = content.getContext();
                TextView intro = new TextView(introContext);
                intro.setText("段位由作品、点赞、收藏和粉丝累计贡献计算，与小程序保持一致。");
                intro.setTextSize(13.0f);
                intro.setTextColor(0xB3FFFFFF);
                intro.setLineSpacing(0.0f, 1.25f);
                content.addView(intro);
                Context headerContext = content.getContext();
                TextView header = new TextView(headerContext);
                header.setText("高段位特权");
                header.setTextSize(14.0f);
                header.setTextColor(0xFFFFFFFF);
                header.setTypeface(Typeface.DEFAULT_BOLD);
                header.setPadding(0, ((HonorStrip)target).dpToPx(14), 0, ((HonorStrip)target).dpToPx(8));
                content.addView(header);
                int count = highlights.length();
                int index;
                // Entries that are not JSON objects are skipped, but index still advances, so the
                // alternating style follows array position rather than the count of drawn rows.
                for(index = 0; index < count; ++index) {
                    JSONObject highlight = highlights.optJSONObject(index);
                    if(highlight != null) {
                        // Odd positions take the second colour set and icon; for example, entries
                        // 0, 2 and 4 share one look, while 1 and 3 share the other.
                        boolean alternate = index % 2 == 1;
                        boolean unlocked = highlight.optBoolean("unlocked");
                        // Missing need and needWorks read as 0, which removes those status texts
                        // from consideration.
                        double need = highlight.optDouble("need", 0.0);
                        int needWorks = highlight.optInt("needWorks");
                        // Status follows a priority order: unlocked first, then a positive points
                        // gap, then a positive works count. An entry matching none keeps the empty
                        // string and gets no status view.
                        String status = "";
                        if(unlocked) {
                            status = "已解锁";
                        }
                        else if(need > 0.0) {
                            // Whole values print without decimals and others with one, so need 5.0
                            // gives 5 and 3.14 gives 3.1. String.format uses the default locale,
                            // so the decimal separator can be a comma.
                            String amount = need % 1.0 == 0.0 ? String.valueOf(((long)need)) : String.format("%.1f", Arrays.copyOf(new Object[]{need}, 1));
                            status = "差 " + amount + " 分";
                        }
                        else if(needWorks > 0) {
                            status = "\u8FD8\u9700 " + needWorks + " \u4E2A\u4F5C\u54C1";
                        }
                        Context rowContext = content.getContext();
                        LinearLayout row = new LinearLayout(rowContext);
                        row.setOrientation(0);
                        // 0x30 is Gravity.TOP, aligning the icon, texts and status to the top of
                        // the row.
                        row.setGravity(0x30);
                        row.setPadding(((HonorStrip)target).dpToPx(11), ((HonorStrip)target).dpToPx(10), ((HonorStrip)target).dpToPx(11), ((HonorStrip)target).dpToPx(10));
                        GradientDrawable background = new GradientDrawable();
                        background.setCornerRadius(((float)((HonorStrip)target).dpToPx(12)));
                        background.setColor((alternate ? 0x22AFA9EC : 0x1F5DCAA5));
                        background.setStroke(((HonorStrip)target).dpToPx(1), (alternate ? 0x4DAFA9EC : 0x475DCAA5));
                        row.setBackground(background);
                        Context iconContext = row.getContext();
                        TextView icon = new TextView(iconContext);
                        icon.setText((alternate ? "\u2728" : "\uD83C\uDFAC"));
                        icon.setTextSize(16.0f);
                        icon.setPadding(0, 0, ((HonorStrip)target).dpToPx(9), 0);
                        row.addView(icon);
                        Context textsContext = row.getContext();
                        LinearLayout texts = new LinearLayout(textsContext);
                        texts.setOrientation(1);
                        Context titleContext = texts.getContext();
                        TextView titleView = new TextView(titleContext);
                        titleView.setText(highlight.optString("fromLabel") + "\u53CA\u4EE5\u4E0A \u00B7 " + highlight.optString("title"));
                        titleView.setTextSize(13.0f);
                        titleView.setTextColor(0xFFFFFFFF);
                        titleView.setTypeface(Typeface.DEFAULT_BOLD);
                        texts.addView(titleView);
                        String desc = highlight.optString("desc");
                        // optString returns an empty string rather than null for a missing key, so
                        // desc is non-null and an absent description just skips the view below.
                        Checks.checkNotNull(desc);
                        if(desc.length() > 0) {
                            Context descContext = texts.getContext();
                            TextView descView = new TextView(descContext);
                            descView.setText(desc);
                            descView.setTextSize(12.0f);
                            descView.setTextColor(0xA8FFFFFF);
                            descView.setPadding(0, ((HonorStrip)target).dpToPx(2), 0, 0);
                            texts.addView(descView);
                        }
                        // Zero width with weight 1 lets the text column take all space left after
                        // the icon and status, so long titles wrap instead of pushing the status
                        // off the row.
                        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                        row.addView(texts, weightParams);
                        if(status.length() > 0) {
                            Context statusContext = row.getContext();
                            TextView statusView = new TextView(statusContext);
                            statusView.setText(status);
                            statusView.setTextSize(12.0f);
                            statusView.setPadding(((HonorStrip)target).dpToPx(8), 0, 0, 0);
                            statusView.setTextColor(unlocked ? 0xFF7EE0A4 : 0xB8FFFFFF);
                            row.addView(statusView);
                        }
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the dialog
                        // width with a bottom margin separating it from the next.
                        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                        rowParams.bottomMargin = ((HonorStrip)target).dpToPx(8);
                        content.addView(row, rowParams);
                    }
                }
                // The custom view is used only in this branch; the else branch sets message
                // instead, so the dialog gets exactly one of the two.
                builder.customView = content;
            }
            else {
                builder.message = "段位由作品、点赞、收藏和粉丝累计贡献计算，与小程序保持一致。";
            }
            // The board button appears only when the board text is non-empty; its listener
            // receives the board identifier with mode 3.
            if(((String)dialog).length() > 0) {
                builder.setNeutralButton("看榜单 · " + ((String)dialog), new DialogClickListener(((HonorStrip)target), 3, ((String)slot)));
            }
            builder.setNegativeButton("知道了", null);
            builder.show();
            return;
         }
         default: {
            Checks.checkParameter("$w", ((WardrobeItem)target));
            Checks.checkParameter("this$0", ((StudioActivity)owner));
            Checks.checkParameter("$d", ((Dialog)dialog));
            Checks.checkParameter("$slot", ((StudioSlot)slot));
            // A locked item shows a toast and leaves the picker dialog open so another item can be
            // chosen.
            if(((WardrobeItem)target).locked) {
                ((StudioActivity)owner).showToast("这件是会员专享的");
                return;
            }
            ((Dialog)dialog).dismiss();
            StudioActivity.addOrReplaceItem(((StudioActivity)owner), ((StudioSlot)slot), ((WardrobeItem)target).itemId, ((WardrobeItem)target).title, ((WardrobeItem)target).imageUrl, null, ((MediaEntry)data), 16);
         }
      }
   }

   /**
    * Builds kind 1; all five fields map one-to-one from the parameters in order.
    */
   public StudioClickHandler(WardrobeItem item, StudioActivity activity, Dialog dialog, StudioSlot slot, MediaEntry entry) {
      this.kind = 1;
      this.target = item;
      this.owner = activity;
      this.dialog = dialog;
      this.slot = slot;
      this.data = entry;
   }

   /**
    * Builds kind 0; note the crossed mapping: info goes to data, boardText to dialog and board to
    * slot.
    */
   public StudioClickHandler(HonorStrip strip, String label, JSONObject info, String boardText, String board) {
      this.kind = 0;
      this.target = strip;
      this.owner = label;
      this.data = info;
      this.dialog = boardText;
      this.slot = board;
   }
}
