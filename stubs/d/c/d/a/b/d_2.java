// Stand-in for maps-utils' HeatmapTileProvider: keeps the points and settings; the stand-in map renders no tiles.
package d.c.d.a.b;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.Collection;

public class d_2 implements TileProvider {
    public Collection<LatLng> data;
    public final b_2 gradient;
    public final int radius;

    public static class a_2 {
        public Collection<LatLng> a;
        public int b = 20;
        public b_2 c;
    }

    public d_2(a_2 builder, Object unused) {
        this.data = builder.a;
        this.gradient = builder.c;
        this.radius = builder.b;
    }

    /** wrapData */
    public static Collection<LatLng> c(Collection<LatLng> points) {
        return new ArrayList<>(points);
    }

    /** setData */
    public void a(Collection<LatLng> points) {
        data = new ArrayList<>(points);
    }
}
