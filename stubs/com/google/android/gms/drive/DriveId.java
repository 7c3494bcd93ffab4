// Stand-in for Drive's DriveId: names one file or folder of the local Drive stand-in (see d.c.a.a.d.h_2).
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public class DriveId implements Parcelable {
    public final String id;

    public DriveId(String id) {
        this.id = id;
    }

    /** decodeFromString */
    public static DriveId a(String encoded) {
        if (!encoded.startsWith("DriveId:")) {
            throw new IllegalArgumentException("Invalid DriveId: " + encoded);
        }
        return new DriveId(encoded.substring("DriveId:".length()));
    }

    /** asDriveFile */
    public d.c.a.a.d.e_2 b() {
        return () -> this;
    }

    /** asDriveFolder */
    public d.c.a.a.d.f_2 c() {
        return new d.c.a.a.g.e.z(this);
    }

    /** encodeToString */
    public String d() {
        return "DriveId:" + id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel in) {
            return new DriveId(in.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
}
