// Stand-in for Play services' OptionalPendingResultImpl: passes on another pending result's outcome.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;

public class OptionalPendingResultImpl<R> extends PendingResult {
    public OptionalPendingResultImpl(PendingResult inner) {
        inner.then(this::set);
    }
}
