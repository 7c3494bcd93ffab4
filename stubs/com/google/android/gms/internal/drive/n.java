// Stand-in for Drive's DriveResourceClient implementation.
package com.google.android.gms.internal.drive;

import android.app.Activity;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveResourceClient;

public class n extends DriveResourceClient {
    public n(Activity activity, Drive.a_2 options) {
        super(activity);
    }
}
