// Stand-in for Play services' TaskExecutors: a is the main thread (inline when already on it), b runs at once.
package d.c.a.a.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class h_2 {
    public static final Executor a = r -> {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    };
    public static final Executor b = Runnable::run;
}
