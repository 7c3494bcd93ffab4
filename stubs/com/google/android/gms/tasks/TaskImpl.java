// Stand-in for Play services' task implementation: a Task that its owner completes.
package com.google.android.gms.tasks;

public class TaskImpl<T> extends Task<T> {
    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }
}
