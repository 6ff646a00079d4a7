/*
 * Holds the Application in a static field from onCreate on; before onCreate runs, getInstance
 * returns null.
 */
package com.master.booster;

import android.app.Application;

/**
 * The app's Application; getInstance() hands it to code that has no Context of its own.
 */
public class BoostApplication extends Application {
    private static BoostApplication instance;

    public static BoostApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
