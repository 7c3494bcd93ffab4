// Stand-in for the Maps SDK's bitmap-descriptor factory proxy (see BaseProxy).
package com.google.android.gms.internal.maps;

import com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate;

public class BitmapDescriptorFactoryProxy extends BaseProxy implements IBitmapDescriptorFactoryDelegate {
}
