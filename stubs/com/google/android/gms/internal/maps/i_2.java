// Stand-in for the Maps SDK's IBitmapDescriptorFactoryDelegate.
package com.google.android.gms.internal.maps;

public interface i_2 {
}
