// Stand-in for Play services' GoogleApiAvailability: the stand-in services are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

public class GoogleApiAvailability {
    public static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 is SUCCESS. */
    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed here, whereas the real check inspects the device's installed services.
        return 0;
    }

    /** No error ever needs showing here. */
    public void showErrorDialogFragment(Activity activity, int errorCode) {
    }

    /** The stand-in ships no licence text, so there is none to show. */
    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return null;
    }
}
