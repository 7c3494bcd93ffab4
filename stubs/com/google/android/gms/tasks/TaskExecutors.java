// Stand-in for Play services' TaskExecutors: MAIN_THREAD posts to the main thread (as the real one does, even from it), IMMEDIATE runs at once.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);
    public static final Executor IMMEDIATE = Runnable::run;
}
