// Stand-in for the Maps SDK's ICameraUpdateFactoryDelegate.
package com.google.android.gms.maps.internal;

public interface ICameraUpdateFactoryDelegate {
}
