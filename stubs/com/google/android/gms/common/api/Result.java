// Stand-in for Play services' Result: its Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
