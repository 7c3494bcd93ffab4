/*
 * Turns pinch gestures into zoom changes on a TransformView. It keeps the previous finger spans so
 * that each callback scales relative to the last one.
 */
package app.chart.draw;

import android.view.ScaleGestureDetector;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final TransformView view;
    public float lastSpanX;
    public float lastSpanY;

    public ScaleListener(TransformView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastSpanX = detector.getCurrentSpanX();
        lastSpanY = detector.getCurrentSpanY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float spanX = detector.getCurrentSpanX();
        float spanY = detector.getCurrentSpanY();
        // Averages the horizontal and vertical span ratios; for example, spans going 100→120 and
        // 200→220 give (1.2 + 1.1) / 2 = 1.15.
        float scale = ((spanX / lastSpanX) + (spanY / lastSpanY)) / 2f;
        float appliedScale = scale * view.transform.scale;
        // The new absolute scale is committed and redrawn only when the view accepts it. The spans
        // are updated either way, so a rejected step is dropped rather than accumulated.
        if (view.applyScale(appliedScale)) {
            view.transform.scale = appliedScale;
            view.invalidate();
        }
        lastSpanX = spanX;
        lastSpanY = spanY;
        return true;
    }

}
