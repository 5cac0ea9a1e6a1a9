/*
 * A click handler that keeps the ContentActivity it was built with and, on any click, opens that
 * activity's drawerLayout.
 */
package helpers;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;

/** The profile picture opens the drawer with the account's actions. */
public class ProfileClickListener implements View.OnClickListener {
    private final ContentActivity activity;

    public ProfileClickListener(ContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // GravityCompat.START is the left edge in left-to-right layouts and the right edge in
        // right-to-left ones.
        activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
