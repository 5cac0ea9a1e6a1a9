/*
 * Hosts the settings screen: a toolbar titled Settings, a SettingsFragment added to its container
 * on creation, and a bottom banner shown on each resume. Back, and the toolbar's Home button
 * through onBackPressed, decide by the first fragment in the manager's list. If it is a
 * SubSettingsFragment the back stack is popped; otherwise the activity finishes.
 */
package com.dalvonex.docreadermain.app.ui.main;

import premium.PremiumFlags;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvonex.docreadermain.R;

import java.util.List;
import java.util.Objects;

import base.BaseSettingsActivity;
import base.SettingsFragment;

import settings.SubSettingsFragment;

import ads.AdManager;

public class SettingsActivity extends BaseSettingsActivity {
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if no action bar is set, rather than inside
        // the setter calls that follow.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Settings");

        // add the settings fragment to its container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added without a back stack entry, so a back-stack pop does not remove
        // it.
        transaction.add(R.id.settingsFragmentContainer, new SettingsFragment(), null);
        transaction.commit();


        PremiumFlags.trackScreen("settings_upgrade_premium");

    }

    @Override
    public final void onBackPressed() {

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Only the first fragment in the list decides whether Back pops the stack or closes the
        // screen.
        Fragment settingsFragment = fragmentList.get(0);
        if (settingsFragment instanceof SubSettingsFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, so no item reaches the superclass handler.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdManager.showBanner(0, SettingsActivity.this, findViewById(R.id.bottomAdView), true, "SettingsActivity");
    }

}
