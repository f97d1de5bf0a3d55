/*
 * Builds a dark, rounded dialog in the manner of a platform alert. The fluent setters store the
 * title, message, custom view, list items and buttons in public fields. create() turns that state
 * into a view tree inside a SizedDialog. Message, custom view and item rows go into a scroll area
 * whose height is capped. The negative and positive buttons share one row, and a neutral button
 * sits on its own line below.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AlertBuilder {
   public final Context context;
   public CharSequence title;
   public CharSequence message;
   public boolean cancelable;
   /**
    * Keyed by DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3),
    * each value a Pair of label and listener; setting the same button again replaces its entry, so
    * each kind appears at most once.
    */
   public final LinkedHashMap buttons;
   public View customView;
   public String[] items;
   /**
    * Non-null only after setMultiChoiceItems; it decides whether item rows show a check mark and a
    * selected state, and it must be at least as long as items or create() throws while indexing
    * it.
    */
   public boolean[] checkedItems;
   public DialogInterface.OnClickListener itemListener;
   public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

   public AlertBuilder(Context c) {
      this.context = c;
      this.cancelable = true;
      this.buttons = new LinkedHashMap<>();
   }

   /**
    * The key must already be in buttons, because MapsKt.getValue throws NoSuchElementException for
    * a missing key. Only the positive key -1 gets its own fill. The white rounded mask keeps the
    * ripple inside the corners. A tap goes through ButtonClickHandler variant 0 with this key.
    */
   public static final TextView createButton(AlertBuilder builder, SizedDialog dialog, int which) {
      Pair entry = (Pair)MapsKt.getValue(builder.buttons, which);
      CharSequence label = (CharSequence)entry.getFirst();
      DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)entry.getSecond();
      Context c = builder.context;
      TextView button = StudioDialogs.createLabelTextView(c, label, 14.0F);
      // Gravity 17 is CENTER; the 48 dp minimum height keeps the button at least that tall even
      // for a short label.
      button.setGravity(17);
      button.setMinHeight(dp(builder, 48));
      button.setPadding(dp(builder, 10), dp(builder, 10), dp(builder, 10), dp(builder, 10));
      int fill = which == -1 ? -119723 : -13947851;
      button.setBackground(
         new RippleDrawable(
            ColorStateList.valueOf(822083583),
            StudioDialogs.createRoundedBackground(c, fill, 14, false),
            StudioDialogs.createRoundedBackground(c, -1, 14, false)
         )
      );
      // Style 1 is Typeface.BOLD, applied over the current face.
      button.setTypeface(button.getTypeface(), 1);
      button.setFocusable(true);
      button.setOnClickListener(new ButtonClickHandler(dialog, listener, which, 0));
      return button;
   }

   /**
    * Truncates density times value, so 48 at density 2.75 gives 132 px and 10 at density 1.5 gives
    * 15 px.
    */
   public static final int dp(AlertBuilder builder, int value) {
      Context c = builder.context;
      return (int)(c.getResources().getDisplayMetrics().density * value);
   }

   /**
    * A row is selected only when checkedItems exists and holds true at index, so plain item lists
    * are never selected. The content description is the item text plus one of two fixed suffixes
    * chosen by that state, which lets accessibility services announce it.
    */
   public static final void updateItemState(LinearLayout row, AlertBuilder builder, int index, String text) {
      boolean[] checked = builder.checkedItems;
      row.setSelected(checked != null && checked[index]);
      row.setContentDescription(text + (row.isSelected() ? "\uff0c\u5df2\u9009\u4e2d" : "\uff0c\u672a\u9009\u4e2d"));
   }

   public final AlertBuilder setTitle(CharSequence v) {
      this.title = v;
      return this;
   }

   public final AlertBuilder setMessage(CharSequence v) {
      this.message = v;
      return this;
   }

   public final AlertBuilder setCancelable(boolean v) {
      this.cancelable = v;
      return this;
   }

   /**
    * Stores only the texts and listener; checkedItems keeps whatever value it already had.
    */
   public final void setItems(String[] v, DialogInterface.OnClickListener listener) {
      this.items = v;
      this.itemListener = listener;
   }

   public final void setMultiChoiceItems(String[] v, boolean[] checked, DialogInterface.OnMultiChoiceClickListener listener) {
      this.items = v;
      // Works on a copy, so later changes to checkedItems never reach the caller's array and the
      // caller's later writes never reach the builder.
      this.checkedItems = Arrays.copyOf(checked, checked.length);
      this.multiChoiceListener = listener;
   }

   public final AlertBuilder setNegativeButton(String v, DialogInterface.OnClickListener listener) {
      this.buttons.put(-2, new Pair(v, listener));
      return this;
   }

   public final void setNeutralButton(String v, DialogInterface.OnClickListener listener) {
      this.buttons.put(-3, new Pair(v, listener));
   }

   public final AlertBuilder setPositiveButton(String v, DialogInterface.OnClickListener listener) {
      this.buttons.put(-1, new Pair(v, listener));
      return this;
   }

   public final SizedDialog create() {
      Context c = this.context;
      SizedDialog dialog = new SizedDialog(c);
      // Feature 1 is Window.FEATURE_NO_TITLE, since the builder draws its own title view; it has
      // to be requested before setContentView.
      dialog.requestWindowFeature(1);
      dialog.setCancelable(this.cancelable);
      // One flag governs both back-press cancel and tap-outside cancel.
      dialog.setCanceledOnTouchOutside(this.cancelable);
      LinearLayout root = new LinearLayout(c);
      root.setOrientation(LinearLayout.VERTICAL);
      // The 22 dp left and right paddings add up to the 44 dp subtracted from the width when the
      // content is measured below.
      root.setPadding(dp(this, 22), dp(this, 24), dp(this, 22), dp(this, 20));
      root.setBackground(StudioDialogs.createRoundedBackground(c, -15000542, 24, true));
      CharSequence titleText = this.title;
      if (titleText != null) {
         TextView titleView = StudioDialogs.createLabelTextView(c, titleText, 19.0F);
         titleView.setTypeface(titleView.getTypeface(), 1);
         titleView.setPadding(0, 0, 0, dp(this, 16));
         root.addView(titleView);
      }

      LinearLayout contentHolder = new LinearLayout(c);
      contentHolder.setOrientation(LinearLayout.VERTICAL);
      CharSequence messageText = this.message;
      if (messageText != null) {
         TextView messageView = StudioDialogs.createLabelTextView(c, messageText, 14.0F);
         messageView.setTextColor(-5921358);
         messageView.setLineSpacing((float)dp(this, 5), 1.0F);
         messageView.setPadding(0, 0, 0, dp(this, 16));
         contentHolder.addView(messageView);
      }

      View view = this.customView;
      if (view != null) {
         // Only an EditText is restyled as a dark rounded field; any other custom view is added as
         // given, matched to the content width.
         if (view instanceof EditText) {
            EditText ed = (EditText)view;
            ed.setBackground(StudioDialogs.createRoundedBackground(c, -15724266, 14, true));
            view.setPadding(dp(this, 14), dp(this, 12), dp(this, 14), dp(this, 12));
            ed.setTextColor(-1);
            ed.setHintTextColor(-5921358);
            ed.setTextSize(15.0F);
         }

         contentHolder.addView(view, new LinearLayout.LayoutParams(-1, -2));
      }

      String[] itemTexts = this.items;
      if (itemTexts != null) {
         int index = 0;
         for(String text : itemTexts) {
            int next = index + 1;
            LinearLayout row = new LinearLayout(c);
            row.setGravity(16);
            row.setPadding(dp(this, 12), 0, dp(this, 12), 0);
            row.setBackground(
               new RippleDrawable(
                  ColorStateList.valueOf(822083583),
                  StudioDialogs.createRoundedBackground(c, -14408403, 12, false),
                  StudioDialogs.createRoundedBackground(c, -1, 12, false)
               )
            );
            row.setFocusable(true);
            // Width 0 with weight 1 gives the text all the room left beside the check mark; every
            // row is a fixed 50 dp tall.
            row.addView(StudioDialogs.createLabelTextView(c, text, 15.0F), new LinearLayout.LayoutParams(0, dp(this, 50), 1.0F));
            boolean[] checked = this.checkedItems;
            TextView check = StudioDialogs.createLabelTextView(
               c, checked != null && checked[index] ? "✓" : "○", 20.0F
            );
            check.setTextColor(-119723);
            // 8 is View.GONE and 0 is View.VISIBLE, so the mark appears only in multi-choice mode.
            check.setVisibility(this.checkedItems == null ? 8 : 0);
            row.addView(check);
            updateItemState(row, this, index, text);
            row.setOnClickListener(new ClickHandler2(this, index, check, dialog, row, text));
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
            rowParams.bottomMargin = dp(this, 6);
            contentHolder.addView(row, rowParams);
            index = next;
         }
      }

      ScrollView scroll = new ScrollView(c);
      scroll.setFillViewport(false);
      // The width spec is EXACTLY (1073741824) at min(360 dp, screen width − 40 dp) minus 44 dp,
      // and the height is UNSPECIFIED so the natural height comes back; at density 3 on a 1080 px
      // screen that is min(1080, 960) − 132 = 828 px.
      scroll.addView(contentHolder);
      // Measure the content at the dialog's width to cap the scroll area's height.
      contentHolder.measure(
         View.MeasureSpec.makeMeasureSpec(Math.min(dp(this, 360), c.getResources().getDisplayMetrics().widthPixels - dp(this, 40)) - dp(this, 44), 1073741824),
         View.MeasureSpec.makeMeasureSpec(0, 0)
      );
      // The scroll area is as tall as the content but at most 48% of the screen height: on a 2400
      // px screen, content of 700 px keeps 700, while content of 1500 px is capped at 1152 and
      // scrolls.
      root.addView(
         scroll,
         new LinearLayout.LayoutParams(-1, Math.min(contentHolder.getMeasuredHeight(), (int)(c.getResources().getDisplayMetrics().heightPixels * 0.48F)))
      );
      LinearLayout buttonRow = new LinearLayout(c);
      buttonRow.setGravity(16);
      // Negative always comes before positive in this row, whatever order the setters ran in; the
      // neutral button is handled separately below.
      Iterable order = CollectionsKt.listOf(-2, -1);
      ArrayList present = new ArrayList<>();
      for(Object key : order) {
         if (this.buttons.containsKey(((Number)key).intValue())) {
            present.add(key);
         }
      }

      int position = 0;
      for(Object key : present) {
         int next = position + 1;
         TextView button = createButton(this, dialog, ((Number)key).intValue());
         // Equal weights split the row evenly, and only buttons after the first get a 10 dp start
         // gap.
         ViewGroup.MarginLayoutParams buttonParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
         if (position > 0) {
            buttonParams.setMarginStart(dp(this, 10));
         }

         buttonRow.addView(button, buttonParams);
         position = next;
      }

      // The row is added only when a negative or positive button exists, so a dialog without them
      // has no empty gap.
      if (buttonRow.getChildCount() > 0) {
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
         rowParams.topMargin = dp(this, 20);
         root.addView(buttonRow, rowParams);
      }

      // A neutral button spans the full width on its own line under the row.
      if (this.buttons.containsKey(-3)) {
         TextView neutral = createButton(this, dialog, -3);
         LinearLayout.LayoutParams neutralParams = new LinearLayout.LayoutParams(-1, -2);
         neutralParams.topMargin = dp(this, 8);
         root.addView(neutral, neutralParams);
      }

      dialog.setContentView(root);
      return dialog;
   }

   /**
    * Each call builds a new dialog, so two calls show two separate dialogs.
    */
   public final SizedDialog show() {
      SizedDialog dialog = this.create();
      dialog.show();
      return dialog;
   }
}
