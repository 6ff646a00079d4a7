package com.master.booster.ui;

import android.app.Activity;

/**
 * Opens with its title in the action bar; the first commit gives this screen no content.
 */
public class CpuCoolActivity extends Activity {
}
