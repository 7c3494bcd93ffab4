// Stand-in for the Maps SDK's OnMapReadyCallback.
package d.c.a.a.h;

public interface d_2 {
    void a(b_2 map);
}
