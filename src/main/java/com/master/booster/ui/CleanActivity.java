/*
 * Starts a scan that includes system apps and residual folders as soon as the screen is created,
 * and reacts only to how the scan ends. On finish it deletes each item, adds up the sizes of those
 * it removed, stores the clean time and posts the result text to the main thread. A failed scan
 * posts an error text instead.
 */
package com.master.booster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.master.booster.manager.SettingsStore;
import com.master.booster.thread.MainThread;
import com.master.booster.trash.model.TrashItem;
import com.master.booster.trash.scan.ScanListener;
import com.master.booster.trash.scan.TrashScanner;
import com.master.booster.trash.scan.TrashScannerFactory;
import com.master.booster.util.SizeFormatter;

import global.bilious.cosmos.discredit.dimple.R;

import java.io.File;

/**
 * Junk clean: scans, deletes everything found, records the clean time and shows how much it freed.
 */
public class CleanActivity extends Activity implements ScanListener {
    private TextView resultView;
    private TrashScanner trashScanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        resultView = findViewById(R.id.clean_result);
        trashScanner = TrashScannerFactory.getInstance().createScanner(this, true, true);
    }

    @Override
    public void onScanFinish() {
        long freed = 0;
        // Runs on the scanner thread, so the deleting does not block the screen. The result is
        // complete here because the scanner adds every item before it reports the finish.
        for (TrashItem item : trashScanner.getScanResult().getItems()) {
            if (delete(item.getPath())) {
                // An item counts only if its top file or folder was removed. If anything inside a
                // folder stays, the folder remains and none of its size counts.
                freed += item.getSize();
            }
        }
        SettingsStore.from(this).setLastCleanTime(System.currentTimeMillis());
        showResult(getString(R.string.cleaned_size, SizeFormatter.format(freed)));
    }

    @Override
    public void onScanError() {
        showResult(getString(R.string.scan_failed));
    }

    private void showResult(final String text) {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                resultView.setText(text);
            }
        });
    }

    private static boolean delete(File file) {
        // Empties a folder depth first, because File.delete removes a folder only when it is
        // empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onScanProgressUpdate(String runningPackage, int percentage, long size) {

    }

    @Override
    public void onItemScanned(TrashItem trashItem, long size) {

    }
}
