// Stand-in for the Maps SDK's Parcel helper.
package com.google.android.gms.internal.maps;

import android.os.Parcel;
import android.os.Parcelable;

public final class Codecs {
    /** Writes a present-flag and the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        // A null value throws here; the Maps SDK writes 0.
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
