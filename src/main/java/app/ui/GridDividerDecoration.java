/*
 * Decorates a three-column RecyclerView grid: getItemOffsets reserves a 3-pixel gap to the right
 * of and below each cell, and onDraw paints those gaps black beneath the items. Both methods test
 * the column the same way with (position + 1) % 3, so cells in the third column get no right gap
 * and no right line.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import runtime.Checks;

import androidx.recyclerview.widget.RecyclerView;

public final class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap width in raw pixels, not scaled by screen density.
     */
    public final int spacing = 3;
    public final Paint dividerPaint;

    public GridDividerDecoration() {
        Paint paint = new Paint();
        // -16777216 is 0xFF000000, opaque black.
        paint.setColor(-16777216);
        paint.setAntiAlias(false);
        this.dividerPaint = paint;
    }

    // three-column grid: no right gap on the last column
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State s) {
        int absoluteAdapterPosition;
        Checks.checkNotNullParameter("outRect", rect);
        Checks.checkNotNullParameter("view", view);
        Checks.checkNotNullParameter("parent", recyclerView);
        Checks.checkNotNullParameter("s", s);
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
        if (holder != null) {
            absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
        } else {
            absoluteAdapterPosition = -1;
        }
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (absoluteAdapterPosition == -1) {
            return;
        }
        int i = this.spacing;
        // Position 2 gives (2 + 1) % 3 == 0, so no right gap; position 4 gives 5 % 3 == 2, so a
        // 3-pixel gap.
        rect.right = (absoluteAdapterPosition + 1) % 3 == 0 ? 0 : i;
        rect.bottom = i;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State s) {
        int absoluteAdapterPosition;
        Checks.checkNotNullParameter("c", canvas);
        Checks.checkNotNullParameter("parent", recyclerView);
        Checks.checkNotNullParameter("s", s);
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(childAt);
            if (holder != null) {
                absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
            } else {
                absoluteAdapterPosition = -1;
            }
            if (absoluteAdapterPosition != -1) {
                if ((absoluteAdapterPosition + 1) % 3 != 0) {
                    canvas.drawRect(childAt.getRight(), childAt.getTop(), childAt.getRight() + this.spacing, childAt.getBottom(), this.dividerPaint);
                }
                // bottom line only when another row follows
                int i2 = absoluteAdapterPosition + 3;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // With 7 items, position 3 checks 6 < 7 and draws; position 4 checks 7 < 7 and
                // skips. The last row still reserves its bottom offset, but that gap stays
                // unpainted.
                if (i2 < (adapter != null ? adapter.getItemCount() : 0)) {
                    // The rectangle runs spacing pixels past the cell's right edge to fill the
                    // corner where the vertical and horizontal gaps meet.
                    canvas.drawRect(childAt.getLeft(), childAt.getBottom(), childAt.getRight() + this.spacing, childAt.getBottom() + this.spacing, this.dividerPaint);
                }
            }
        }
    }
}
