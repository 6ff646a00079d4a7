/*
 * The scanner calls onScanStart first. It then sends item and progress reports and ends with
 * onScanFinish, or with onScanError and no progress reports if storage is not mounted.
 */
package com.master.booster.trash.scan;

import com.master.booster.trash.model.TrashItem;

/**
 * Reports of a running scan; they arrive on the scanner's own thread.
 */
public interface ScanListener {
    void onScanStart();

    /** After each package, then once with 100 at the end; size is the running total in bytes. */
    void onScanProgressUpdate(String runningPackage, int percentage, long size);

    /** Each item found, with the running total in bytes. */
    void onItemScanned(TrashItem trashItem, long size);

    void onScanFinish();

    void onScanError();
}
