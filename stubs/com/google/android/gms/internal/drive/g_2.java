// Stand-in for Drive's DriveClient implementation.
package com.google.android.gms.internal.drive;

import android.app.Activity;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;

public class g_2 extends DriveClient {
    public g_2(Activity activity, Drive.a_2 options) {
        super(activity);
    }
}
