// Stand-in for Play services' BasePendingResult: a pending result that its owner sets.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class BasePendingResult extends PendingResult {
    public void setResult(Result result) {
        set(result);
    }
}
