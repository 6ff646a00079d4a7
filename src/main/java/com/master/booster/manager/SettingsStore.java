/*
 * Reads and writes a few named values in one private SharedPreferences file named settings. Each
 * instance only wraps that file, so stores from get and from read and write the same values. Every
 * setter writes with apply, which updates the in-memory values at once and saves them to disk in
 * the background. A missing key reads as false or 0.
 */
package com.master.booster.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.master.booster.BoostApplication;

/**
 * The app's stored figures and flags, kept in SharedPreferences.
 */
public class SettingsStore {
    private static final String PREFS_NAME = "settings";
    private static final String KEY_RECENTLY_CLEANED = "recently_cleaned";
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_CLEANABLE_SIZE = "cleanable_size";
    private static final String KEY_FIRST_INSTALL_TIME = "first_install_time";
    private static final String KEY_HELPED_SAVE_SIZE = "helped_save_size";

    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs BoostApplication.onCreate to have run; before that getInstance is null and from fails
     * with a NullPointerException.
     */
    public static SettingsStore get() {
        return from(BoostApplication.getInstance());
    }

    /**
     * Keeps the application context, so a store made from an Activity does not hold on to that
     * Activity.
     */
    public static SettingsStore from(Context context) {
        return new SettingsStore(context.getApplicationContext());
    }

    public boolean isRecentlyCleaned() {
        return prefs.getBoolean(KEY_RECENTLY_CLEANED, false);
    }

    public void setRecentlyCleaned(boolean recentlyCleaned) {
        prefs.edit().putBoolean(KEY_RECENTLY_CLEANED, recentlyCleaned).apply();
    }

    public long getLastCleanTime() {
        return prefs.getLong(KEY_LAST_CLEAN_TIME, 0);
    }

    public void setLastCleanTime(long millis) {
        prefs.edit().putLong(KEY_LAST_CLEAN_TIME, millis).apply();
    }

    /** Bytes of junk found by the last scan. */
    public long getCleanableSize() {
        return prefs.getLong(KEY_CLEANABLE_SIZE, 0);
    }

    public void setCleanableSize(long size) {
        prefs.edit().putLong(KEY_CLEANABLE_SIZE, size).apply();
    }

    /** The time of the first call, stored then. */
    public long getFirstInstallTime() {
        // The first read stores the current time, and every later read returns that same instant.
        // Because apply updates memory at once, the getLong below already sees the new value.
        if (!prefs.contains(KEY_FIRST_INSTALL_TIME)) {
            prefs.edit().putLong(KEY_FIRST_INSTALL_TIME, System.currentTimeMillis()).apply();
        }
        return prefs.getLong(KEY_FIRST_INSTALL_TIME, 0);
    }

    /** In MB. */
    public long getHelpedSaveSize() {
        return prefs.getLong(KEY_HELPED_SAVE_SIZE, 0);
    }

    public void setHelpedSaveSize(long sizeMb) {
        prefs.edit().putLong(KEY_HELPED_SAVE_SIZE, sizeMb).apply();
    }
}
