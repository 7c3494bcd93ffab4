// Stand-in for the support library's GestureDetectorCompat: wraps the framework's GestureDetector.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Only touch handling is offered; the library class also has long-press and double-tap setters.
 */
public class GestureDetectorCompat {
    public final Impl mImpl;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        mImpl = new Impl(new GestureDetector(context, listener));
    }

    public boolean onTouchEvent(MotionEvent event) {
        return mImpl.onTouchEvent(event);
    }

    public static class Impl {
        private final GestureDetector detector;

        Impl(GestureDetector detector) {
            this.detector = detector;
        }

        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }
}
