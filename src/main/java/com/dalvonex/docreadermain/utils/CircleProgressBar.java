/*
 * Draws a light-gray full circle, then a dark-red arc clockwise from the top in proportion to
 * progress, then centered text from the formatter or a default percent string. Both setters store
 * their value and call invalidate, so onDraw picks up the new state on the next frame.
 */
package com.dalvonex.docreadermain.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills to the progress (0-100), with the formatted progress in its middle. */
public class CircleProgressBar extends View {
    /** Turns the progress into the text in the middle. */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ProgressFormatter formatter;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by density, e.g. density 2.0 gives a 12 px ring and 24 px text.
        float d = getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{track, bar}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(6 * d);
        }
        track.setColor(Color.LTGRAY);
        bar.setColor(Color.rgb(0xB7, 0x1C, 0x1C));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * d);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0, and the sweep never passes a
        // full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public CharSequence getText() {
        // max is always 100 here, matching the clamp in setProgress.
        return formatter == null ? progress + "%" : formatter.format(progress, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the whole stroke width, so the stroke, which is centered on the
        // oval's edge, stays inside the view.
        float inset = bar.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, track);
        // Canvas angle 0 is three o'clock, so -90 starts at the top; progress 25 gives 360f*25/100
        // = 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, bar);
        // drawText's y is the baseline, so it is lowered by a third of the text size to look
        // vertically centered.
        canvas.drawText(getText().toString(), getWidth() / 2f, getHeight() / 2f + text.getTextSize() / 3, text);
    }
}
