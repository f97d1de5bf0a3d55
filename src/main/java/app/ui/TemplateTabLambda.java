/*
 * Callback for TemplateCenterActivity's filter actions, chosen by kind. Kinds 0 to 3 set one
 * filter value, mode to "hot" or "new" or keyword to empty, then rebuild the filter bar and reload
 * in that order, so both steps see the new value. The default kind returns the activity's "tpl"
 * shared preferences, so invoke yields a real value there instead of Unit.
 */
package app.ui;

import com.dy.app.TemplateCenterActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TemplateTabLambda extends Lambda implements Function0 {
    public final int kind;
    public final TemplateCenterActivity activity;

    public TemplateTabLambda(TemplateCenterActivity templateCenterActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = templateCenterActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TemplateCenterActivity activity = this.activity;
                // Kinds 0 and 1 behave identically: both select the "hot" mode.
                activity.mode = "hot";
                activity.buildFilterBar();
                activity.reload();
                return Unit.INSTANCE;
            }
            case 1: {
                TemplateCenterActivity activity = this.activity;
                activity.mode = "hot";
                activity.buildFilterBar();
                activity.reload();
                return Unit.INSTANCE;
            }
            case 2: {
                TemplateCenterActivity activity = this.activity;
                activity.mode = "new";
                activity.buildFilterBar();
                activity.reload();
                return Unit.INSTANCE;
            }
            case 3: {
                TemplateCenterActivity activity = this.activity;
                activity.keyword = "";
                activity.buildFilterBar();
                activity.reload();
                return Unit.INSTANCE;
            }
            default:
                // Mode 0 is Context.MODE_PRIVATE.
                return this.activity.getSharedPreferences("tpl", 0);
        }
    }
}
