// Stand-in for Play services' TaskExecutors: a posts to the main thread (as the real one does, even from it), b runs at once.
package d.c.a.a.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class h_2 {
    public static final Executor a = r -> new Handler(Looper.getMainLooper()).post(r);
    public static final Executor b = Runnable::run;
}
