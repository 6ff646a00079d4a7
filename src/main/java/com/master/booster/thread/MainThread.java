/*
 * Gives worker threads, such as the scanner's, one shared Handler on the main looper for UI
 * updates.
 */
package com.master.booster.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs the task at once on the main thread, else posts it to the main looper. */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
