package app.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder whose item view is the binding root.
 */
public final class CourseRowHolder extends RecyclerView.ViewHolder {
    public final G.c_2 binding;

    public CourseRowHolder(G.c_2 binding) {
        // The root must be a LinearLayout or this cast fails.
        super((LinearLayout) binding.b);
        this.binding = binding;
    }
}
