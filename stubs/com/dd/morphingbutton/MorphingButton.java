// Small working replacement of the morphing button library (com.dd.morphingbutton, not served): a Button that
// takes on the colour and text of the params it is morphed to, without the animation.
package com.dd.morphingbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class MorphingButton extends AppCompatButton {
    private Params current;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(Params params) {
        current = params;
        setBackgroundColor(params.color);
        if (params.text != null) setText(params.text);
    }

    /** The params of the last morph, or null. */
    public Params getParams() {
        return current;
    }

    public static class Params {
        private int duration;
        private int color;
        private int colorPressed;
        private String text;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }
    }
}
