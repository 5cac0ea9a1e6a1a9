/*
 * Hosts FormatSearchFrag in search_activity_frag after applying the light or dark theme from the
 * app-wide flag. The transaction is added to the back stack, but onBackPressed finishes the
 * activity directly, so Back never pops the fragment first.
 */
package com.dalvonex.docreadermain.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrivio.ads_module.CommonsMultiDexApplication;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag;

import base.SearchBaseActivity;

public class SearchActivity extends SearchBaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is inflated with this theme.
        setTheme(CommonsMultiDexApplication.darkMode ? R.style.DarkTheme : R.style.LightTheme);

        setContentView(R.layout.activity_search);

        FormatSearchFrag searchFrag = new FormatSearchFrag();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.search_activity_frag,searchFrag,null);
        ft.addToBackStack("");
        ft.commit();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
