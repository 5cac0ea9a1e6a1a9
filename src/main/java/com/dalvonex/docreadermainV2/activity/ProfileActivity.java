/*
 * Shows the profile screen: onCreate sets up the toolbar with a fixed Profile title and places a
 * ProfileFragment in flProfile, and onResume loads a banner ad into bottomAdView each time the
 * screen returns to the foreground. The premium placement premium_profile is set once, on
 * creation.
 */
package com.dalvonex.docreadermainV2.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvonex.docreadermain.R;

import ads.AdManager;

import common.BaseProfileActivity;

import premium.PremiumFlags;

import profile.ProfileFragment;

public class ProfileActivity extends BaseProfileActivity {

    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_profile);

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.txtActivityTitle);
        final ImageView imvFullScreen = findViewById(R.id.imvFullScreen);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        titleView.setText("Profile");
        titleView.setTextColor(getResources().getColor(R.color.white));
        // The full-screen button in the shared toolbar layout is hidden here.
        imvFullScreen.setVisibility(View.GONE);

        final ProfileFragment profile_frag = new ProfileFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flProfile, profile_frag, null);
        transaction.addToBackStack("");
        transaction.commit();

        PremiumFlags.setPlacement("premium_profile");

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Requested in onResume rather than onCreate, so the banner is loaded again after every
        // return to this screen.
        AdManager adManager = AdManager.INSTANCE;
        View contentView = findViewById(R.id.bottomAdView);
        adManager.loadBanner(ProfileActivity.this, contentView, true, "ProfileActivity");
    }

    /**
     * Finishes directly, since a default back press would first pop the back-stacked
     * ProfileFragment and leave flProfile empty.
     */
    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {            // to perform back or home options
            onBackPressed();
        }

        // Returns true for every item, so no selection reaches the superclass.
        return true;
    }

}
