// Stand-in for the Maps SDK's IBitmapDescriptorFactoryDelegate.
package com.google.android.gms.maps.model.internal;

public interface IBitmapDescriptorFactoryDelegate {
}
