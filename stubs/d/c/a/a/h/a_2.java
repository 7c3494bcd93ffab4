// Stand-in for the Maps SDK's CameraUpdate.
package d.c.a.a.h;

public final class a_2 {
    public final d.c.a.a.e.b_2 wrapped;

    public a_2(d.c.a.a.e.b_2 wrapped) {
        this.wrapped = wrapped;
    }
}
