/*
 * Runs the clean screen end to end against real files in Robolectric storage. It then opens the
 * main screen to check the cleaned state that Home shows and stores.
 */
package com.master.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import com.master.booster.Screens;
import com.master.booster.manager.SettingsStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import global.bilious.cosmos.discredit.dimple.R;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {

    @Test
    public void cleanDeletesTheJunkShowsWhatItFreedAndHomeShowsCleaned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The test app's own package counts as installed, so this 3 MB file in its cache is
        // scanned.
        File junk = Screens.junkFile(app.getPackageName() + "/cache/a.tmp", 3 * 1024 * 1024);
        // An empty file still makes its folder residual, and the folder's removal shows that
        // folders are deleted depth first.
        File residual = Screens.junkFile("org.removed.app/x.dat", 0);
        assertTrue(residual.exists());

        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        final TextView result = (TextView) clean.findViewById(R.id.clean_result);
        // Waits until the result text is no longer the scanning string.
        Screens.idleUntil(() -> !result.getText().toString().equals(app.getString(R.string.scanning)));
        // Only the 3 MB file adds bytes: 3145728 bytes formats as 3.0 MB.
        assertEquals("Freed 3.0 MB", result.getText().toString());
        assertFalse(junk.exists());
        // The residual folder itself is gone, not just its file.
        assertFalse(residual.getParentFile().exists());
        assertTrue(SettingsStore.get().getLastCleanTime() > 0);

        // cleaned within five minutes: Home shows the cleaned state, and saves it on leaving the tab
        MainActivity activity = Screens.launchMain();
        assertEquals(app.getString(R.string.great),
                ((TextView) activity.findViewById(R.id.button_clean)).getText().toString());
        assertEquals(app.getString(R.string.cleaned_1),
                ((TextView) activity.findViewById(R.id.cleaned)).getText().toString());
        activity.findViewById(R.id.tab_tools).performClick();
        Screens.idleUntil(() -> SettingsStore.get().isRecentlyCleaned());
    }
}
