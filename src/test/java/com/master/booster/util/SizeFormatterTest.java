/*
 * Checks that SizeFormatter steps its units by 1024 and always uses a dot as the decimal point.
 * The test sets the German locale, which normally writes a comma, and restores the previous
 * default afterwards so that other tests are not affected.
 */
package com.master.booster.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class SizeFormatterTest {

    @Test
    public void unitsStepBy1024AndThePointIsADotInAnyLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("1023.0 B", SizeFormatter.format(1023));
            assertEquals("1.5 KB", SizeFormatter.format(1536));
            // formatMemory treats its input as KB, so 2048 KB / 1024 gives 2.0 MB.
            assertEquals("2.0 MB", SizeFormatter.formatMemory(2048));
            assertEquals("5.0 GB", SizeFormatter.format(5L * 1024 * 1024 * 1024));
            // 2048 GB stays at 2048.0, so GB is the largest unit, and passing false drops the unit
            // text.
            assertEquals("2048.0", SizeFormatter.formatValue(2048L * 1024 * 1024 * 1024, false));
        } finally {
            Locale.setDefault(before);
        }
    }
}
