package app.ui;

import com.dy.app.TemplateCenterActivity;

import N0.i_2;
import Z0.a_2;
import a1.h_2;

/**
 * Kinds 0 and 1 select hot, 2 selects new, and 3 clears the keyword. Each then rebuilds the filter
 * bar and reloads, in that order.
 */
public final class TemplateTabLambda extends h_2 implements a_2 {
    public final int kind;
    public final TemplateCenterActivity activity;

    public TemplateTabLambda(TemplateCenterActivity templateCenterActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = templateCenterActivity;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                TemplateCenterActivity activity = this.activity;
                activity.mode = "hot";
                activity.buildFilterBar();
                activity.reload();
                return i_2.a;
            }
            case 1: {
                TemplateCenterActivity activity = this.activity;
                activity.mode = "hot";
                activity.buildFilterBar();
                activity.reload();
                return i_2.a;
            }
            case 2: {
                TemplateCenterActivity activity = this.activity;
                activity.mode = "new";
                activity.buildFilterBar();
                activity.reload();
                return i_2.a;
            }
            case 3: {
                TemplateCenterActivity activity = this.activity;
                activity.keyword = "";
                activity.buildFilterBar();
                activity.reload();
                return i_2.a;
            }
            default:
                // Other kinds return the "tpl" preferences opened with mode 0, MODE_PRIVATE,
                // instead of the value the other kinds return.
                return this.activity.getSharedPreferences("tpl", 0);
        }
    }
}
