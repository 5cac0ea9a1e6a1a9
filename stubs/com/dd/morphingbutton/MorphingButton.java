// Small working replacement of the morphing button library (com.dd.morphingbutton, not served): a Button that
// takes on the colour and text of the params it is morphed to, without the animation.
package com.dd.morphingbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MorphingButton extends AppCompatButton {

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(Params params) {
        setBackgroundColor(params.color);
        if (params.text != null) setText(params.text);
    }

    /** Without the animation and the pressed state, only the colour and the text take effect. */
    public static class Params {
        private int color;
        private String text;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }
    }
}
