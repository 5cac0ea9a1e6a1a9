package com.dalvonex.docreadermainV2.utilities.pdfTools;

import android.app.Activity;
import android.content.Context;

import com.dd.morphingbutton.MorphingButton;

/** Builds the morph params of the tool screens' buttons. */
public class MorphButtonHelper {
    public final Context context;

    public MorphButtonHelper(Activity activity) {
        this.context = activity;
    }

    public MorphingButton.c_2 createParams(int durationMs) {
        MorphingButton.c_2 params = new MorphingButton.c_2();
        params.a = durationMs;
        return params;
    }
}
