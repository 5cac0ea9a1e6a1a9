/*
 * Keeps the activity as a Context and builds MorphingButton params from Params.create with only
 * the animation duration, in milliseconds, set.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.app.Activity;
import android.content.Context;

import com.dd.morphingbutton.MorphingButton;

/** Builds the morph params of the tool screens' buttons. */
public class MorphButtonHelper {
    public final Context context;

    public MorphButtonHelper(Activity activity) {
        // The activity itself is held, not its application context, so this helper must not
        // outlive it.
        this.context = activity;
    }

    public MorphingButton.Params createParams(int durationMs) {
        MorphingButton.Params params = MorphingButton.Params.create();
        params.duration(durationMs);
        return params;
    }
}
