/*
 * STAND-IN for the old support library's GestureDetectorCompat (com.android.support:support-compat),
 * which no registry serves: the calendar view (com.github.sundeepk:compact-calendar-view, built
 * against the support library) creates one and hands it its touches. It hands them on to AndroidX's
 * GestureDetectorCompat. Only the members the calendar calls.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureDetectorCompat {

    private final androidx.core.view.GestureDetectorCompat detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new androidx.core.view.GestureDetectorCompat(context, listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
