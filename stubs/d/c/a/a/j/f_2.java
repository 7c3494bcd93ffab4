// Stand-in for Play services' Task: a result or failure that arrives once; listeners and continuations run when it does.
package d.c.a.a.j;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class f_2<T> {
    private boolean done;
    private T result;
    private Exception failure;
    private final List<Runnable> waiting = new ArrayList<>();

    /** Thrown by b() when the task failed; continuations unwrap it. */
    public static class RuntimeExecutionException extends RuntimeException {
        RuntimeExecutionException(Exception cause) {
            super(cause);
        }
    }

    final void finish(T value, Exception e) {
        if (done) {
            throw new IllegalStateException("result already set");
        }
        result = value;
        failure = e;
        done = true;
        for (Runnable r : waiting) {
            r.run();
        }
        waiting.clear();
    }

    private f_2<T> whenDone(Executor executor, Runnable r) {
        if (done) {
            executor.execute(r);
        } else {
            waiting.add(() -> executor.execute(r));
        }
        return this;
    }

    /** getResult */
    public T b() {
        if (!done) {
            throw new IllegalStateException("no result yet");
        }
        if (failure != null) {
            throw new RuntimeExecutionException(failure);
        }
        return result;
    }

    /** isSuccessful */
    public boolean c() {
        return done && failure == null;
    }

    /** getException */
    public Exception a() {
        return failure;
    }

    public f_2<T> a(Executor executor, e_2<? super T> listener) {
        return whenDone(executor, () -> {
            if (failure == null) {
                listener.a(result);
            }
        });
    }

    public f_2<T> a(Executor executor, d_2 listener) {
        return whenDone(executor, () -> {
            if (failure != null) {
                listener.a(failure);
            }
        });
    }

    /** These tasks are never cancelled, so the listener is never called. */
    public f_2<T> a(Executor executor, b_2 listener) {
        return this;
    }

    public f_2<T> a(e_2<? super T> listener) {
        return a(h_2.a, listener);
    }

    public f_2<T> a(Activity activity, e_2<? super T> listener) {
        return a(h_2.a, listener);
    }

    public f_2<T> a(Activity activity, d_2 listener) {
        return a(h_2.a, listener);
    }

    public f_2<T> a(Activity activity, c_2<T> listener) {
        return whenDone(h_2.a, () -> listener.a(this));
    }

    /** continueWith: the continuation's value becomes the new task's result. */
    public <R> f_2<R> a(a_2 continuation) {
        z<R> next = new z<>();
        whenDone(h_2.a, () -> {
            try {
                next.setResult((R) continuation.a(this));
            } catch (Exception e) {
                next.setException(unwrap(e));
            }
        });
        return next;
    }

    /** continueWithTask: the new task completes with the task the continuation returns. */
    public <R> f_2<R> b(a_2 continuation) {
        z<R> next = new z<>();
        whenDone(h_2.a, () -> {
            try {
                f_2<R> task = (f_2<R>) continuation.a(this);
                task.whenDone(h_2.b, () -> next.finish(task.result, task.failure));
            } catch (Exception e) {
                next.setException(unwrap(e));
            }
        });
        return next;
    }

    private static Exception unwrap(Exception e) {
        return e instanceof RuntimeExecutionException ? (Exception) e.getCause() : e;
    }
}
