/*
 * Adapts the platform gesture detector's callbacks to a TransformView. Each gesture is passed
 * straight to the matching view method, and the view's return value becomes the detector's answer
 * about whether the event was consumed.
 */
package app.chart.draw;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TransformView view;

    public GestureListener(TransformView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Single taps also pass the view's drawMatrix, which onDraw rebuilt on the most recent
        // frame.
        return view.onSingleTap(view.drawMatrix, e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return view.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return view.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return view.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.onLongPress(e);
    }
}
