package com.master.booster.ui;

import android.app.Activity;

/**
 * Opens with its title in the action bar; the screen has no content yet.
 */
public class BatterySaverActivity extends Activity {
}
