// Stand-in for Play services' PendingResult: a result that arrives once, handed to whoever waits for it.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class PendingResult {
    private Result result;
    private final List<Consumer<Result>> waiting = new ArrayList<>();

    protected void set(Result value) {
        result = value;
        for (Consumer<Result> c : waiting) {
            c.accept(value);
        }
        waiting.clear();
    }

    public void then(Consumer<Result> callback) {
        if (result != null) {
            callback.accept(result);
        } else {
            waiting.add(callback);
        }
    }
}
