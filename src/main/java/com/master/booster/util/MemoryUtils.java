/*
 * Parses /proc/meminfo line by line and keeps the MemTotal and MemAvailable numbers, which are in
 * kB.
 */
package com.master.booster.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtils {
    /** {used, total} RAM in kB from /proc/meminfo: MemTotal less MemAvailable, and MemTotal. */
    public static int[] getUsedAndTotal() {
        int total = 0;
        int available = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line such as "MemTotal: 3900000 kB" splits into name, number and unit.
                String[] fields = line.split("\\s+");
                if (fields[0].equals("MemTotal:")) {
                    total = Integer.parseInt(fields[1]);
                } else if (fields[0].equals("MemAvailable:")) {
                    available = Integer.parseInt(fields[1]);
                }
            }
        } catch (IOException e) {
            // An unreadable file gives {0, 0}. A missing MemAvailable line leaves available at 0,
            // so used equals total.
            return new int[]{0, 0};
        }
        return new int[]{total - available, total};
    }
}
