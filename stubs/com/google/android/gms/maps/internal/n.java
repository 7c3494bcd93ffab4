// Stand-in for the Maps SDK's camera-update factory proxy (see com.google.android.gms.internal.maps.a_2).
package com.google.android.gms.maps.internal;

import com.google.android.gms.internal.maps.a_2;

public class n extends a_2 implements ICameraUpdateFactoryDelegate {
}
