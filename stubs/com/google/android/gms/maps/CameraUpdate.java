// Stand-in for the Maps SDK's CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class CameraUpdate {
    public final IObjectWrapper wrapped;

    public CameraUpdate(IObjectWrapper wrapped) {
        this.wrapped = wrapped;
    }
}
