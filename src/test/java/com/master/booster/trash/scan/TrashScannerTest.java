/*
 * Checks TrashScannerImpl, built through the factory, against planted storage. The storage holds
 * an ordinary app and a system app with one cache file each, plus a folder from a package that is
 * not installed. Each scan runs on its own thread while the test spins the main looper until the
 * recorder sees the end. The sizes 100, 200 and 400 differ, so each total shows which items it
 * adds up.
 */
package com.master.booster.trash.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.master.booster.Screens;
import com.master.booster.trash.model.TrashItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrashScannerTest {

    /** Records what a scan reports. */
    static class Recorder implements ScanListener {
        /**
         * Filled on the scanner thread and read only after the test sees finished or failed.
         */
        final List<String> items = new ArrayList<>();
        final List<Integer> percentages = new ArrayList<>();
        long lastSize = -1;
        /**
         * Volatile because the scanner thread sets these flags and the test thread polls them.
         */
        volatile boolean finished;
        volatile boolean failed;

        @Override public void onScanStart() { }
        @Override public void onScanProgressUpdate(String runningPackage, int percentage, long size) {
            percentages.add(percentage);
            lastSize = size;
        }
        @Override public void onItemScanned(TrashItem trashItem, long size) {
            items.add(trashItem.getPath().getName());
        }
        @Override public void onScanFinish() { finished = true; }
        @Override public void onScanError() { failed = true; }
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install("org.user.app", 0);
        install("org.system.app", ApplicationInfo.FLAG_SYSTEM);
        Screens.junkFile("org.user.app/cache/user.tmp", 100);
        Screens.junkFile("org.system.app/cache/system.tmp", 200);
        // The residual file lies under files, not cache, so it is found only as part of its whole
        // folder.
        Screens.junkFile("org.removed.app/files/left.dat", 400);
    }

    @Test
    public void systemAppsAndResidualFoldersOnlyWhenAskedAndProgressEndsAtTheTotal() throws Exception {
        Recorder plain = scan(false, false);
        // Without either option only the user app's cache file counts, which is 100 bytes.
        assertEquals(1, plain.items.size());
        assertEquals("user.tmp", plain.items.get(0));
        assertEquals(100, plain.lastSize);

        Recorder all = scan(true, true);
        assertTrue(all.items.contains("system.tmp"));
        assertTrue(all.items.contains("org.removed.app"));
        // With both options all three count: 100 + 200 + 400 = 700. The residual folder is
        // reported under its folder name.
        assertEquals(3, all.items.size());
        assertEquals(700, all.lastSize);
        for (int i = 0; i < all.percentages.size() - 1; i++) {
            assertTrue(all.percentages.get(i) < 100);
        }
        assertEquals(100, (int) all.percentages.get(all.percentages.size() - 1));
    }

    @Test
    public void unreadableStorageEndsInError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        final Recorder recorder = new Recorder();
        TrashScannerFactory.getInstance().createScanner(recorder, true, true);
        Screens.idleUntil(() -> recorder.failed);
        // Unmounted storage stops the scan before any progress report.
        assertEquals(0, recorder.percentages.size());
    }

    private static Recorder scan(boolean includeSystemApps, boolean includeResidualFiles) throws Exception {
        final Recorder recorder = new Recorder();
        TrashScanner scanner = TrashScannerFactory.getInstance().createScanner(recorder, includeSystemApps,
                includeResidualFiles);
        Screens.idleUntil(() -> recorder.finished);
        // The last reported total equals the result's total, because each item is added before it
        // is reported.
        assertEquals(recorder.lastSize, scanner.getScanResult().getTotalSize());
        return recorder;
    }

    /**
     * Registers the package with the shadow package manager, so getInstalledApplications lists it
     * with the given flags.
     */
    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
