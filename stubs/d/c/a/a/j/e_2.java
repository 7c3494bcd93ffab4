// Stand-in for Play services' OnSuccessListener.
package d.c.a.a.j;

public interface e_2<T> {
    void a(T result);
}
