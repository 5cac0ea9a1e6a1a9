// Small working replacement of the morphing button library (com.dd.morphingbutton, not served): a Button that
// takes on the colour and text of the params it is morphed to, without the animation.
package com.dd.morphingbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MorphingButton extends AppCompatButton {
    private c_2 current;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** morph(params) */
    public void b(c_2 params) {
        current = params;
        setBackgroundColor(params.d);
        if (params.g != null) setText(params.g);
    }

    /** The params of the last morph, or null. */
    public c_2 getParams() {
        return current;
    }

    /** Params: a = duration (ms), d = colour, e = pressed colour, g = text. */
    public static class c_2 {
        public int a;
        public int d;
        public int e;
        public String g;
    }
}
