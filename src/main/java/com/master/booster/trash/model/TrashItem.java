/*
 * An immutable record the scanner makes for each find. The path may be a single file or a whole
 * folder, and the size is fixed when the record is made, not read again later.
 */
package com.master.booster.trash.model;

import java.io.File;

/**
 * One junk file or folder, with the package it belongs to and its size in bytes.
 */
public class TrashItem {
    private final String packageName;
    private final File path;
    private final long size;

    public TrashItem(String packageName, File path, long size) {
        this.packageName = packageName;
        this.path = path;
        this.size = size;
    }

    public File getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
