/*
 * Shows one tab fragment at a time in fragment_container. Each change in the bottom RadioGroup
 * replaces it with a new instance of the chosen tab, so a tab keeps no state across switches. The
 * drawer sits in a public field.
 */
package com.master.booster.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import global.bilious.cosmos.discredit.dimple.R;

/**
 * The launcher screen: a drawer around the tab content, and a bottom bar that switches the tabs
 * Home, Tools and Me.
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        RadioGroup tabs = findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(this);
        // After a restore the fragment manager brings back the tab that was shown, so Home is set
        // only on a fresh start.
        if (savedInstanceState == null) {
            // RadioGroup.check would report the change twice, building Home twice
            ((RadioButton) findViewById(R.id.tab_home)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment;
        if (checkedId == R.id.tab_tools) {
            fragment = new ToolsFragment();
        } else if (checkedId == R.id.tab_me) {
            fragment = new MeFragment();
        } else {
            // Any other id, tab_home included, falls back to the home page.
            fragment = new MainPageFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
