// Stand-in for Play services' Task: a result or failure that arrives once; listeners and continuations run when it does.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Nothing here is synchronized, unlike Play services' Task, whose completion state and listener
 * list are guarded by a lock.
 */
public abstract class Task<T> {
    private boolean done;
    private T result;
    private Exception failure;
    private final List<Runnable> waiting = new ArrayList<>();

    /** Thrown by getResult() when the task failed; continuations unwrap it. */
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

    private Task<T> whenDone(Executor executor, Runnable r) {
        if (done) {
            executor.execute(r);
        } else {
            waiting.add(() -> executor.execute(r));
        }
        return this;
    }

    public T getResult() {
        if (!done) {
            throw new IllegalStateException("no result yet");
        }
        if (failure != null) {
            throw new RuntimeExecutionException(failure);
        }
        return result;
    }

    public boolean isSuccessful() {
        return done && failure == null;
    }

    public Exception getException() {
        return failure;
    }

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return whenDone(executor, () -> {
            if (failure == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenDone(executor, () -> {
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    /** These tasks are never cancelled, so the listener is never called. */
    public Task<T> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    /**
     * The activity is ignored here and in the two overloads below; Play services removes such
     * listeners when the activity stops, while these still run after that.
     */
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return whenDone(TaskExecutors.MAIN_THREAD, () -> listener.onComplete(this));
    }

    /** The continuation's value becomes the new task's result. */
    public <R> Task<R> continueWith(Continuation continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        whenDone(TaskExecutors.MAIN_THREAD, () -> {
            try {
                next.setResult((R) continuation.then(this));
            } catch (Exception e) {
                next.setException(unwrap(e));
            }
        });
        return next;
    }

    /** The new task completes with the task the continuation returns. */
    public <R> Task<R> continueWithTask(Continuation continuation) {
        TaskImpl<R> next = new TaskImpl<>();
        whenDone(TaskExecutors.MAIN_THREAD, () -> {
            try {
                Task<R> task = (Task<R>) continuation.then(this);
                task.whenDone(TaskExecutors.IMMEDIATE, () -> next.finish(task.result, task.failure));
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
