/*
 * Test helpers that drive the main looper by hand under Robolectric. They launch MainActivity with
 * frames held back, plant files of set sizes in external storage, wait for conditions that worker
 * threads make true, and draw frames to move the drawer. The waiting loop pairs real sleeps, which
 * give threads such as the scanner time to work, with simulated looper time, which runs the UI
 * work they post.
 */
package com.master.booster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.master.booster.ui.MainActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** Drives the app's screens under Robolectric for the tests. */
public class Screens {
    /** Launches MainActivity; the Choreographer is paused so that frames run only as time is advanced. */
    public static MainActivity launchMain() {
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a first frame lays the pager's page out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Makes a file of the given size at external storage's Android/data/<path>. */
    public static File junkFile(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data/" + path);
        // The parent folders may not exist yet in a fresh test's storage.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact size without writing any data.
            out.setLength(size);
        }
        return file;
    }

    /** Runs the main looper, time advancing, until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            // The deadline is in real time, not looper time, so a condition that never holds fails
            // after about 10 real seconds.
            assertTrue("condition not reached in time", System.nanoTime() < deadline);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Clicks the view and returns the activity intent that the click started. */
    public static Intent clickAndGetStarted(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Draws the window frame by frame, which is what moves a DrawerLayout under Robolectric. */
    public static void drawFrames(Activity activity, int frames) {
        View decor = activity.getWindow().getDecorView();
        // Needs a decor view that has been laid out, since a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frames; i++) {
            decor.draw(new Canvas(bitmap));
            // Advances about one frame at 60 frames per second between draws.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
