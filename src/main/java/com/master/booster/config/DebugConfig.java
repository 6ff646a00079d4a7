/*
 * Holds one compile-time constant flag, set to false here.
 */
package com.master.booster.config;

/**
 * Turns on the debug logging of the screens.
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
}
