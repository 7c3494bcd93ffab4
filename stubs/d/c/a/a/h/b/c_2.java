// Stand-in for the Maps SDK's MarkerOptions: position, title and the draggable flag.
package d.c.a.a.h.b;

import com.google.android.gms.maps.model.LatLng;

public class c_2 {
    public LatLng a_5;
    public String b;
    public boolean g;
}
