// Stand-in for the Maps SDK's camera-update factory proxy (see com.google.android.gms.internal.maps.BaseProxy).
package com.google.android.gms.maps.internal;

import com.google.android.gms.internal.maps.BaseProxy;

public class CameraUpdateFactoryProxy extends BaseProxy implements ICameraUpdateFactoryDelegate {
}
