// Stand-in for Drive's DriveClient implementation.
package com.google.android.gms.internal.drive;

import android.app.Activity;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;

public class DriveClientImpl extends DriveClient {
    public DriveClientImpl(Activity activity, Drive.Options options) {
        super(activity);
    }
}
