// Stand-in for Play services' task implementation: a Task that its owner completes.
package d.c.a.a.j;

public class z<T> extends f_2<T> {
    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }
}
