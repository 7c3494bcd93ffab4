// Stand-in for the Maps SDK's Marker: a recorded marker on the stand-in map.
package d.c.a.a.h.b;

public class b_2 {
    public final d.c.a.a.h.b_2 map;
    public final String id;
    public final c_2 options;
    public a_2 icon;
    public float alpha = 1.0f;

    public b_2(d.c.a.a.h.b_2 map, String id, c_2 options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    /** remove */
    public void c() {
        map.markers.remove(this);
    }

    /** getId */
    public String b() {
        return id;
    }

    /** setIcon */
    public void a(a_2 icon) {
        this.icon = icon;
    }

    /** setAlpha */
    public void a(float alpha) {
        this.alpha = alpha;
    }
}
