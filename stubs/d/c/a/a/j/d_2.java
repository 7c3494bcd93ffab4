// Stand-in for Play services' OnFailureListener.
package d.c.a.a.j;

public interface d_2 {
    void a(Exception e);
}
