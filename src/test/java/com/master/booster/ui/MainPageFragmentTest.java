/*
 * Checks the Home tab against storage and settings that each test sets up. It covers a live scan's
 * figure and unit, the memory line, the stored size shown without permission, and the shortcuts
 * and page tap that start other screens. Waits go through Screens.idleUntil, because the scan runs
 * on its own thread while its updates reach the views through the main looper.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.master.booster.Screens;
import com.master.booster.manager.SettingsStore;
import com.master.booster.util.DisplayUtils;
import com.master.booster.util.MemoryUtils;
import com.master.booster.util.SizeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import global.bilious.cosmos.discredit.dimple.R;

@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage is mounted so a scan can go ahead; otherwise the scanner reports an error at
        // once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void liveScanCountsUpToTheJunkTotalAndStoresIt() throws Exception {
        // Granting both storage permissions is what sets this test apart from the stored-size test
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.junkFile(app.getPackageName() + "/cache/a.tmp", 512 * 1024);
        // Placed one folder deeper, so the scanner must recurse into b to count it.
        Screens.junkFile(app.getPackageName() + "/cache/b/c.tmp", 256 * 1024);
        // a second app's 768 KB: the figure passes from KB to MB between the two reports
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        Screens.junkFile("com.example.other/cache/d.tmp", 768 * 1024);
        // Launching the main screen brings up the Home tab.
        MainActivity activity = Screens.launchMain();
        final TextView cleaned = (TextView) activity.findViewById(R.id.cleaned);
        final TextView unit = (TextView) activity.findViewById(R.id.used_tv);
        // The three files add up to 512 + 256 + 768 = 1536 KB, which is stored as 1572864 bytes
        // and shown as 1.5, with the unit MB in its own view.
        Screens.idleUntil(() -> SettingsStore.get().getCleanableSize() == 1536 * 1024L
                && cleaned.getText().toString().equals("1.5"));
        assertEquals("MB", unit.getText().toString());
        // With junk found and no recent clean, the button shows the clean1 text.
        assertEquals(app.getString(R.string.clean1),
                ((TextView) activity.findViewById(R.id.button_clean)).getText().toString());

        // the memory line: used and total RAM from /proc/meminfo
        int total = MemoryUtils.getUsedAndTotal()[1];
        // MemoryUtils reads /proc/meminfo straight from the host's file system, so this needs a
        // host that has that file.
        assertTrue(total > 0);
        String memoryLine = ((TextView) activity.findViewById(R.id.used_and_total)).getText().toString();
        // The used part may fall in any unit, so only its shape is matched. The total must match
        // formatMemory exactly, with its dot escaped for the regex.
        assertTrue(memoryLine, memoryLine.matches("RAM \\d+\\.\\d [KMG]?B / "
                + SizeFormatter.formatMemory(total).replace(".", "\\.")));
    }

    @Test
    public void withoutPermissionTheStoredSizeIsShown() throws Exception {
        // Stores 600 MB with no storage permission granted.
        SettingsStore.get().setCleanableSize(600L * 1024 * 1024);
        // recently cleaned: the stored size is shown whole rather than divided by 2 to 4
        SettingsStore.get().setRecentlyCleaned(true);
        MainActivity activity = Screens.launchMain();
        final TextView cleaned = (TextView) activity.findViewById(R.id.cleaned);
        Screens.idleUntil(() -> cleaned.getText().toString().equals("600"));
        assertEquals("MB", ((TextView) activity.findViewById(R.id.used_tv)).getText().toString());
        // not cleaned in the last five minutes: leaving the tab saves the flag as false
        activity.findViewById(R.id.tab_me).performClick();
        Screens.idleUntil(() -> !SettingsStore.get().isRecentlyCleaned());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity activity = Screens.launchMain();
        // Each click is checked through the next started-activity intent that the shadow recorded.
        assertEquals(CleanActivity.class.getName(), Screens.clickAndGetStarted(activity,
                activity.findViewById(R.id.junk_clean_btn)).getComponent().getClassName());
        assertEquals(CpuCoolActivity.class.getName(), Screens.clickAndGetStarted(activity,
                activity.findViewById(R.id.cpu_cool_button)).getComponent().getClassName());
        assertEquals(BatterySaverActivity.class.getName(), Screens.clickAndGetStarted(activity,
                activity.findViewById(R.id.battery_save_button)).getComponent().getClassName());
        assertEquals(MemBoostActivity.class.getName(), Screens.clickAndGetStarted(activity,
                activity.findViewById(R.id.boost_button)).getComponent().getClassName());

        // a tap near the centre of the animation page opens the cleaner; one at the edge doesn't
        float centre = DisplayUtils.getScreenWidth(activity) / 2f;
        // x = 1 lies at the far left edge, away from the centre.
        tap(activity, 1);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tap(activity, centre);
        assertEquals(CleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void tap(MainActivity activity, float x) {
        android.view.View pager = activity.findViewById(R.id.view_pager);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart at y = 50, make a tap rather than a
        // drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
