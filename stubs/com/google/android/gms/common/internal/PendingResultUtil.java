// Stand-in for Play services' PendingResultUtil: turns a pending result into a Task.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.util.function.Function;

public final class PendingResultUtil {
    /** A successful result is converted, any other fails the task with its status. */
    public static <T> Task<T> toTask(PendingResult pending, Function<Result, T> converter) {
        TaskImpl<T> task = new TaskImpl<>();
        pending.then(result -> {
            if (result.getStatus().isSuccess()) {
                task.setResult(converter.apply(result));
            } else {
                task.setException(a.b.i.a.C.fromStatus(result.getStatus()));
            }
        });
        return task;
    }

    public static Task<Void> toVoidTask(PendingResult pending) {
        return toTask(pending, result -> null);
    }
}
