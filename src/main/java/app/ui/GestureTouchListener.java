/*
 * Feeds every touch event on a view to a GestureDetector and calls performClick when the finger
 * lifts.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import runtime.Checks;

public final class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetector gestureDetector = this.gestureDetector;
        Checks.checkNotNullParameter("$gd", gestureDetector);
        gestureDetector.onTouchEvent(motionEvent);
        // Masked action 1 is ACTION_UP, so performClick runs once per gesture; returning true
        // keeps the rest of each gesture coming to this listener.
        if (motionEvent.getActionMasked() == 1) {
            view.performClick();
        }
        return true;
    }
}
