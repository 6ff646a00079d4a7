/*
 * Collects items on the scanner thread while other threads read them. Every method locks the
 * instance, so the total always matches the items, and later adds never change a list that
 * getItems returned.
 */
package com.master.booster.trash.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk items a scan found and their total size in bytes.
 */
public class ScanResult {
    private final List<TrashItem> items = new ArrayList<>();
    private long totalSize;

    public synchronized void add(TrashItem item) {
        items.add(item);
        totalSize += item.getSize();
    }

    public synchronized List<TrashItem> getItems() {
        return new ArrayList<>(items);
    }

    public synchronized long getTotalSize() {
        return totalSize;
    }
}
