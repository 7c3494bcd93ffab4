// Stand-in for Play services' OnCanceledListener (the stand-in tasks are never cancelled).
package com.google.android.gms.tasks;

public interface OnCanceledListener {
}
