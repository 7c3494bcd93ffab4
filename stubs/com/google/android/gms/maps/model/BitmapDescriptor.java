// Stand-in for the Maps SDK's BitmapDescriptor.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptor {
    public final IObjectWrapper wrapped;

    public BitmapDescriptor(IObjectWrapper wrapped) {
        this.wrapped = wrapped;
    }
}
