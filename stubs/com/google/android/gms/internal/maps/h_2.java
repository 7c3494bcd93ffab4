// Stand-in for the Maps SDK's Parcel helper.
package com.google.android.gms.internal.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class h_2 {
    /** Writes a present-flag and the value. */
    public static void a(Parcel parcel, Parcelable value) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
