/*
 * Robolectric tests of the multi-capture screen. Each test starts it through open with a
 * serializable extra, presses the shutter or back, and then reads the result that the shadow
 * activity recorded. The first test checks that reaching captureLimit finishes the screen with
 * RESULT_OK and a list of paths that exist as files. The second checks that back cancels and that
 * an extra of the wrong type is refused with a toast.
 */
package com.minetra.multimager.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.minetra.multimager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import capture.MultiCaptureFragment;
import models.Params;

@RunWith(RobolectricTestRunner.class)
public class MultiCameraActivityTest {
    /**
     * The parameter is Serializable rather than Params, so a test can put a value of the wrong
     * type under the same "PARAMS" key.
     */
    private static MultiCameraActivity open(Serializable params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiCameraActivity.class).putExtra("PARAMS", params);
        MultiCameraActivity activity = Robolectric.buildActivity(MultiCameraActivity.class, intent).setup().get();
        // Draining posted main-looper work lets setup callbacks run before the test clicks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void capturesUpToTheLimitAndReturnsTheSavedFiles() {
        Params params = new Params();
        // With a limit of 2, the second shutter click is expected to end the screen, and the
        // result then holds exactly two paths.
        params.captureLimit = 2;
        MultiCameraActivity activity = open(params);
        activity.findViewById(R.id.capture_shutter).performClick();
        activity.findViewById(R.id.capture_shutter).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<String> paths = shadowOf(activity).getResultIntent().getStringArrayListExtra(MultiCaptureFragment.EXTRA_PATHS);
        assertEquals(2, paths.size());
        for (String path : paths) assertTrue(new File(path).isFile());
    }

    @Test
    public void backLeavesWithoutAResultAndWrongParamsAreRefused() {
        MultiCameraActivity activity = open(new Params());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // A String under "PARAMS" is expected to make the screen close at once after showing the
        // toast checked below.
        assertTrue(open("not params").isFinishing());
        assertEquals("Provided serializable data is not an instance of Params object.", ShadowToast.getTextOfLatestToast());
    }
}
