// Stand-in for the Maps SDK's TileOverlayOptions: the tile provider and its delegate.
package d.c.a.a.h.b;

import com.google.android.gms.maps.model.TileProvider;

public class f_2 {
    public n a_5;
    public TileProvider b;
}
