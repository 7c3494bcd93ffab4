// Stand-in for Play services' sign-out call (the account is forgotten by i_2.a(Context)).
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiMethodImpl;

public class l extends ApiMethodImpl {
    public l(GoogleApiClient client) {
    }

    @Override
    public void run() {
        setResult(Status.RESULT_SUCCESS);
    }
}
