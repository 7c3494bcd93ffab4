// Stand-in for Play services' OptionalPendingResultImpl: passes on another pending result's outcome.
package d.c.a.a.c.a.a;

public class j<R> extends d.c.a.a.c.a.d_2 {
    public j(d.c.a.a.c.a.d_2 inner) {
        inner.then(this::set);
    }
}
