// Stand-in for Play services' whenAll counter: completes a task once every watched task has finished.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public class j implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    private final int total;
    private final z<Void> done;
    private int finished;
    private int failed;
    private Exception firstFailure;

    public j(int total, z<Void> done) {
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
