// Stand-in for Play services' GoogleApiAvailability (the obfuscated name is d.c.a.a.c.d_2).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static GoogleApiAvailability getInstance() {
        return d.c.a.a.c.d_2.c;
    }

    /** The stand-in ships no licence text, so there is none to show. */
    public String getOpenSourceSoftwareLicenseInfo(Context context) {
        return null;
    }
}
