// Stand-in for the sign-in client's switch map over its implementation kinds 1..3.
package com.google.android.gms.auth.api.signin;

public final class h_2 {
    public static final int[] a = {1, 2, 3};
}
