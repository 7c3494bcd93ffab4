// Stand-in for the sign-in client's switch map over its implementation kinds 1..3.
package com.google.android.gms.auth.api.signin;

public final class ImplementationSwitchMap {
    public static final int[] CASES = {1, 2, 3};
}
