/*
 * Turns byte counts into short text, dividing by 1024 until the value is under 1024 or the unit
 * reaches GB.
 */
package com.master.booster.util;

import java.util.Locale;

public class SizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** The size with one decimal and its unit, such as "1.5 MB". */
    public static String format(long bytes) {
        return formatValue(bytes, true);
    }

    /** As format, the unit left off when withUnit is false; the decimal point is always '.'. */
    public static String formatValue(long bytes, boolean withUnit) {
        double value = bytes;
        int unit = 0;
        // For example, 1572864 bytes divides twice to 1.5 and prints as "1.5 MB". Past GB the
        // number just keeps growing.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, "%.1f", value);
        return withUnit ? number + " " + UNITS[unit] : number;
    }

    public static String formatMemory(int kiloBytes) {
        // Multiplies as a long, so a large kB count cannot overflow int.
        return format(kiloBytes * 1024L);
    }
}
