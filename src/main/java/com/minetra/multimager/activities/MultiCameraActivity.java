/*
 * Hosts a multi-capture camera screen. It reads a Params object from the "PARAMS" intent extra and
 * hands it to a new MultiCaptureFragment under the "param1" argument. That fragment is placed in
 * R.id.container. Back presses, including the toolbar home button, go to the fragment's
 * handleBackPress.
 */
package com.minetra.multimager.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.minetra.multimager.R;

import java.io.Serializable;

import capture.BaseActivity;
import capture.MultiCaptureFragment;
import capture.CropFragment;
import models.Params;

public class MultiCameraActivity extends BaseActivity {

    public MultiCaptureFragment fragment;
    public Params params;

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so leaving the screen is left to the fragment's
        // handleBackPress.
        if (fragment instanceof MultiCaptureFragment)
            ((MultiCaptureFragment) fragment).handleBackPress();
        else {
            ((CropFragment) (Object) fragment).handleBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_capture);
        // Runs before the fragment is built so params is filled. Without the extra, params stays
        // null; with a non-Params value, finish() is called, yet the fragment is still added
        // below.
        init();
        fragment = new MultiCaptureFragment();
        Bundle args = new Bundle();
        args.putSerializable("param1", params);
        fragment.setArguments(args);
        // Uses the framework fragment manager; replace removes any fragment already in the
        // container.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void init() {
        if (getIntent() != null && getIntent().hasExtra("PARAMS")) {
            Serializable serializable = getIntent().getSerializableExtra("PARAMS");
            if (serializable instanceof Params) {
                params = (Params) serializable;
            } else {
                Toast.makeText(this, "Provided serializable data is not an instance of Params object.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        if (item.getItemId() == android.R.id.home) {
            // The home button takes the same path as the system back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
