/*
 * Base view for content drawn under a pan, zoom and rotation transform. Pinch gestures go through
 * ScaleListener and other gestures through GestureListener to the abstract hooks. onDraw rebuilds
 * the draw matrix from the shared ViewTransform on each frame and hands the transformed canvas to
 * drawContent.
 */
package app.chart.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

abstract public class TransformView extends View {
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetectorCompat gestureDetector;
    public final Matrix inverseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    /**
     * Must be assigned before the first draw, since onDraw, pan and ScaleListener read it
     * directly.
     */
    public ViewTransform transform;

    public abstract boolean onDown(MotionEvent event);

    public abstract boolean onSingleTap(Matrix drawMatrix, MotionEvent event);

    public abstract void onLongPress(MotionEvent event);

    public abstract boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    public abstract boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    public abstract void drawContent(Canvas canvas);

    public abstract boolean applyScale(float scale);

    public TransformView(Context context) {
        this(context, null, 0);
    }

    public TransformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetectorCompat(context, new GestureListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix rotation = new Matrix();
        rotation.postRotate(transform.rotation);
        // Inverting the rotation gives a turn by minus transform.rotation degrees, and the scale
        // and offset are applied after it. For example, rotation 30, scale 2 and offset (10, 0)
        // rotate by -30, double, then shift 10 to the right.
        rotation.invert(drawMatrix);
        drawMatrix.postScale(transform.scale, transform.scale);
        drawMatrix.postTranslate(transform.offsetX, transform.offsetY);
        // inverseMatrix maps screen points back to content coordinates for the same frame.
        drawMatrix.invert(inverseMatrix);
        canvas.setMatrix(drawMatrix);
        drawContent(canvas);
    }

    /**
     * Adds the given distances to the offsets as they are and triggers a redraw.
     */
    public void pan(float distanceX, float distanceY) {
        transform.offsetX += distanceX;
        transform.offsetY += distanceY;
        invalidate();
    }

}
