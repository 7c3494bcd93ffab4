// Stand-in for Play services' OnCompleteListener.
package d.c.a.a.j;

public interface c_2<T> {
    void a(f_2<T> task);
}
