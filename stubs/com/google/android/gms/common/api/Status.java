// Stand-in for Play services' Status: a result code; codes 0 and below are success.
package com.google.android.gms.common.api;

public class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(0);
    public static final Status RESULT_INTERNAL_ERROR = new Status(8);

    public final int code;

    public Status(int code) {
        this.code = code;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    public boolean isSuccess() {
        return code <= 0;
    }
}
