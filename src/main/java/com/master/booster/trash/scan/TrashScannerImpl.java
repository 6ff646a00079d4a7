/*
 * Runs one scan on whatever thread starts it. It first walks each listed app's
 * Android/data/<package>/cache tree on external storage, then, when asked, each folder there whose
 * name matches no installed package. Every find goes into the ScanResult before the listener hears
 * of it, so the totals it reports match getScanResult.
 */
package com.master.booster.trash.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.master.booster.trash.model.ScanResult;
import com.master.booster.trash.model.TrashItem;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Junk is the files under Android/data/&lt;package&gt;/cache of each installed application and,
 * when asked, each Android/data folder whose application is no longer installed.
 */
public class TrashScannerImpl implements TrashScanner, Runnable {
    private final Context context;
    private final ScanListener listener;
    private final boolean includeSystemApps;
    private final boolean includeResidualFiles;
    private final ScanResult scanResult = new ScanResult();

    TrashScannerImpl(Context context, ScanListener listener, boolean includeSystemApps, boolean includeResidualFiles) {
        this.context = context;
        this.listener = listener;
        this.includeSystemApps = includeSystemApps;
        this.includeResidualFiles = includeResidualFiles;
    }

    @Override
    public ScanResult getScanResult() {
        return scanResult;
    }

    @Override
    public void run() {
        listener.onScanStart();
        // Without mounted storage no folder is read, and the scan ends right after onScanError,
        // with no progress or finish report.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            listener.onScanError();
            return;
        }
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
        // Holds every listed package, system apps included, so a skipped system app's folder is
        // never mistaken for a residual one.
        Set<String> installed = new HashSet<>();
        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo app = apps.get(i);
            installed.add(app.packageName);
            if (!includeSystemApps && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            scanFiles(app.packageName, new File(dataDir, app.packageName + "/cache"));
            // Counts every app in the list, skipped ones included. For example, with 4 apps the
            // reports read 24, 49, 74 and 99. Integer division keeps them under 100, which only
            // the closing report sends.
            listener.onScanProgressUpdate(app.packageName, (i + 1) * 99 / apps.size(), scanResult.getTotalSize());
        }
        // Null both when residual scanning is off and when the folder cannot be listed.
        File[] folders = includeResidualFiles ? dataDir.listFiles() : null;
        if (folders != null) {
            for (File folder : folders) {
                if (folder.isDirectory() && !installed.contains(folder.getName())) {
                    // A residual folder becomes one item sized by its whole tree, not one item per
                    // file.
                    found(new TrashItem(folder.getName(), folder, sizeOf(folder)));
                }
            }
        }
        listener.onScanProgressUpdate(null, 100, scanResult.getTotalSize());
        listener.onScanFinish();
    }

    private void scanFiles(String packageName, File file) {
        // listFiles gives null for a plain file and for a missing or unreadable path, and only a
        // plain file becomes an item. So an app with no cache folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                scanFiles(packageName, child);
            }
        } else if (file.isFile()) {
            found(new TrashItem(packageName, file, file.length()));
        }
    }

    private void found(TrashItem item) {
        scanResult.add(item);
        listener.onItemScanned(item, scanResult.getTotalSize());
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
