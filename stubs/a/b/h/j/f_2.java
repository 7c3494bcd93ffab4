// Stand-in for the support library's GestureDetectorCompat (shrunk name): wraps the framework's GestureDetector.
package a.b.h.j;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class f_2 {
    public final Impl a;

    public f_2(Context context, GestureDetector.OnGestureListener listener) {
        a = new Impl(new GestureDetector(context, listener));
    }

    public boolean onTouchEvent(MotionEvent event) {
        return a.a(event);
    }

    public static class Impl {
        private final GestureDetector detector;

        Impl(GestureDetector detector) {
            this.detector = detector;
        }

        public boolean a(MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }
}
