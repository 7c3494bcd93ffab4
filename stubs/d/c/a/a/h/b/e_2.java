// Stand-in for the Maps SDK's TileOverlay.
package d.c.a.a.h.b;

public class e_2 {
    public final f_2 options;
    public boolean visible = true;

    public e_2(f_2 options) {
        this.options = options;
    }

    /** setVisible */
    public void a(boolean visible) {
        this.visible = visible;
    }

    /** clearTileCache: no tiles are kept. */
    public void a() {
    }
}
