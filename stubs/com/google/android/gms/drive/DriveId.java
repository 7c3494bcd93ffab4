// Stand-in for Drive's DriveId: names one file or folder of the local Drive stand-in (see com.google.android.gms.drive.DriveResourceClient).
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.drive.DriveFolderImpl;

public class DriveId implements Parcelable {
    public final String id;

    public DriveId(String id) {
        this.id = id;
    }

    public static DriveId decodeFromString(String encoded) {
        if (!encoded.startsWith("DriveId:")) {
            throw new IllegalArgumentException("Invalid DriveId: " + encoded);
        }
        return new DriveId(encoded.substring("DriveId:".length()));
    }

    /**
     * No check is made here on whether the id names a file or a folder, unlike Play services,
     * where asDriveFile throws IllegalStateException for a folder's id.
     */
    public DriveFile asDriveFile() {
        return () -> this;
    }

    public DriveFolder asDriveFolder() {
        return new DriveFolderImpl(this);
    }

    public String encodeToString() {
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
