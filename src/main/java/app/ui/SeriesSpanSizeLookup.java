package app.ui;

import com.dy.app.SeriesActivity;

public final class SeriesSpanSizeLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
    public final SeriesActivity activity;

    public SeriesSpanSizeLookup(SeriesActivity activity) {
        this.activity = activity;
    }

    // The footer after the last catalog item spans the full row.
    @Override // androidx.recyclerview.widget.v_2
    public final int getSpanSize(int position) {
        // With 10 catalog items, position 10 is the footer and gets span 3, while every other
        // position gets 1.
        int footer = this.activity.catalogItems.size();
        return position == footer ? 3 : 1;
    }
}
