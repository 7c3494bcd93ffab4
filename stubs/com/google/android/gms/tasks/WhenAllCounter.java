// Stand-in for Play services' whenAll counter: completes a task once every watched task has finished.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

/**
 * Counts are updated without a lock, unlike Play services' counter, which synchronizes them.
 */
public class WhenAllCounter implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    private final int total;
    private final TaskImpl<Void> done;
    private int finished;
    private int failed;
    private Exception firstFailure;

    public WhenAllCounter(int total, TaskImpl<Void> done) {
        this.total = total;
        this.done = done;
    }

    @Override
    public void onSuccess(Object result) {
        step();
    }

    @Override
    public void onFailure(Exception e) {
        if (failed++ == 0) {
            firstFailure = e;
        }
        step();
    }

    private void step() {
        if (++finished < total) {
            return;
        }
        if (failed == 0) {
            done.setResult(null);
        } else {
            done.setException(new ExecutionException(failed + " of " + total + " tasks failed", firstFailure));
        }
    }
}
