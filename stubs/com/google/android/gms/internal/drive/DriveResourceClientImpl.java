// Stand-in for Drive's DriveResourceClient implementation.
package com.google.android.gms.internal.drive;

import android.app.Activity;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveResourceClient;

public class DriveResourceClientImpl extends DriveResourceClient {
    public DriveResourceClientImpl(Activity activity, Drive.Options options) {
        super(activity);
    }
}
