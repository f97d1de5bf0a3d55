/*
 * Builds one RecyclerView row for a series list by creating a cover image and three text labels
 * and adding them to the given LinearLayout. The views come from the UI helper of the adapter's
 * owner, which is cast to SeriesActivity. A FeedAdapter owned by any other type fails here with
 * ClassCastException.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dy.app.SeriesActivity;

public final class SeriesItemHolder extends RecyclerView.ViewHolder {

   public final ImageView cover;

   public final TextView title;

   public final TextView subtitle;

   public final TextView detail;

   public final LinearLayout row;

   public SeriesItemHolder(FeedAdapter adapter, LinearLayout row) {
      super(row);
      this.row = row;
      // The cover is requested as 100 by 134 from createImage, a portrait shape whose units depend
      // on that helper.
      this.cover = ((SeriesActivity)adapter.owner).getUi().createImage(100, 134, null);
      TextView label = PhotoHelper.makeDefaultLabel(((SeriesActivity)adapter.owner).getUi(), "", 13.0f, 4);
      // A single line ending in an ellipsis keeps long titles from growing the row's height.
      label.setMaxLines(1);
      label.setEllipsize(TextUtils.TruncateAt.END);
      // Style 1 is Typeface.BOLD, applied on top of the label's current typeface.
      label.setTypeface(label.getTypeface(), 1);
      this.title = label;
      this.subtitle = ((SeriesActivity)adapter.owner).getUi().createLabel("", 10.0f, true);
      this.detail = ((SeriesActivity)adapter.owner).getUi().createLabel("", 10.0f, true);
      // The order of addView calls sets the on-screen order: cover, title, subtitle, then detail.
      row.addView(this.cover);
      row.addView(this.title);
      row.addView(this.subtitle);
      row.addView(this.detail);
   }
}
