// Stand-in for Play services' ApiMethodImpl: an API call whose run() sets its result.
package com.google.android.gms.common.api.internal;

public abstract class ApiMethodImpl extends BasePendingResult {
    public abstract void run();
}
