// Stand-in for the delegate that TileOverlayOptions makes around its TileProvider.
package d.c.a.a.h.b;

import com.google.android.gms.maps.model.TileProvider;

public class n {
    public final TileProvider provider;

    public n(f_2 options, TileProvider provider) {
        this.provider = provider;
    }
}
