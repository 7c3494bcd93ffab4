// Stand-in for Play services' PendingResult: a result that arrives once, handed to whoever waits for it.
package d.c.a.a.c.a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class d_2 {
    private h_2 result;
    private final List<Consumer<h_2>> waiting = new ArrayList<>();

    protected void set(h_2 value) {
        result = value;
        for (Consumer<h_2> c : waiting) {
            c.accept(value);
        }
        waiting.clear();
    }

    public void then(Consumer<h_2> callback) {
        if (result != null) {
            callback.accept(result);
        } else {
            waiting.add(callback);
        }
    }
}
