/*
 * The read side of a scan, which a caller keeps while the scan runs.
 */
package com.master.booster.trash.scan;

import com.master.booster.trash.model.ScanResult;

public interface TrashScanner {
    /** What the scan has found so far; all of it once onScanFinish is reported. */
    ScanResult getScanResult();
}
