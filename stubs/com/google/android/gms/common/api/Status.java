// Stand-in for Play services' Status: a result code; codes 0 and below are success.
package com.google.android.gms.common.api;

public class Status implements d.c.a.a.c.a.h_2 {
    public static final Status a_5 = new Status(0);
    public static final Status c = new Status(8);

    public final int code;

    public Status(int code) {
        this.code = code;
    }

    @Override
    public Status a() {
        return this;
    }

    /** isSuccess */
    public boolean b() {
        return code <= 0;
    }
}
