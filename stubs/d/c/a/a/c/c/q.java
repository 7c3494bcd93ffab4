// Stand-in for Play services' PendingResultUtil: turns a pending result into a Task.
package d.c.a.a.c.c;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.z;

import java.util.function.Function;

import d.c.a.a.c.a.d_2;
import d.c.a.a.c.a.h_2;

public final class q {
    /** toTask: a successful result is converted, any other fails the task with its status. */
    public static <T> Task<T> a(d_2 pending, Function<h_2, T> converter) {
        z<T> task = new z<>();
        pending.then(result -> {
            if (result.a().b()) {
                task.setResult(converter.apply(result));
            } else {
                task.setException(a.b.i.a.C.a(result.a()));
            }
        });
        return task;
    }

    /** toVoidTask */
    public static Task<Void> a(d_2 pending) {
        return a(pending, result -> null);
    }
}
