// Stand-in for Play services' GoogleApiClient: runs each API call at once.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ApiMethodImpl;
import com.google.android.gms.common.api.internal.BasePendingResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public ApiMethodImpl enqueue(ApiMethodImpl call) {
        // Runs at once on the caller's thread, unlike the real asynchronous queue.
        call.run();
        return call;
    }

    public BasePendingResult execute(ApiMethodImpl call) {
        call.run();
        return call;
    }
}
