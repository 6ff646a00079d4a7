/*
 * Builds TrashScannerImpl instances on the application context and runs each one on a new thread
 * named trash-scanner. One shared factory exists, and each call makes a fresh scanner with its own
 * empty result.
 */
package com.master.booster.trash.scan;

import android.os.Handler;
import android.os.Looper;

import com.master.booster.BoostApplication;

public class TrashScannerFactory {
    private static final TrashScannerFactory INSTANCE = new TrashScannerFactory();

    public static TrashScannerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a scanner and starts it on a thread of its own. The start is posted to the main
     * looper, so the caller holds the returned scanner before the first report arrives.
     */
    public TrashScanner createScanner(ScanListener listener, boolean includeSystemApps, boolean includeResidualFiles) {
        final TrashScannerImpl scanner = new TrashScannerImpl(BoostApplication.getInstance(), listener,
                includeSystemApps, includeResidualFiles);
        // The thread starts only when the main looper runs this message, so a caller on the main
        // thread gets no reports until control returns to the looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new Thread(scanner, "trash-scanner").start();
            }
        });
        return scanner;
    }
}
