/*
 * When the close animation of the add menu ends, hides both the add-folder button and the add-file
 * button. The folder button is passed in; the file button is read from ContentActivity.
 */
package helpers;

import android.view.View;
import android.view.animation.Animation;

import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Hides the add-folder and add-file buttons once they have slid away. */
public class AddMenuAnimationListener implements Animation.AnimationListener {
    private final ContentActivity activity;
    private final FloatingActionButton folderButton;

    public AddMenuAnimationListener(ContentActivity activity, FloatingActionButton folderButton) {
        this.activity = activity;
        this.folderButton = folderButton;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view Animation only moves what is drawn, so the buttons would keep their old place and
        // stay touchable until they are set to GONE.
        folderButton.setVisibility(View.GONE);
        activity.addFileButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
