/*
 * Pinch and drag both edit one Matrix, which is pushed to the view under the MATRIX scale type.
 * onScale keeps the running zoom in scale, clamped to 1..5, and scales the matrix around the pinch
 * focus. onTouchEvent feeds every event to the detector first, then pans by the finger's movement
 * while zoomed and no pinch is running.
 */
package com.dalvonex.docreadermainV2.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView that zooms with a pinch (1x to 5x) and pans with a drag while zoomed. */
public class TouchImageView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The ratio is reclamped so the total stays in range. At scale 4 with detector
                // factor 1.5 the total would be 6, clamped to 5, so factor is 5/4 = 1.25 and scale
                // ends at exactly 5.
                float factor = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    private void applyMatrix() {
        // The scale type switches on the first apply; the matrix starts as identity, so the image
        // is then drawn unfitted from the top-left.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Down sets the anchor, so the first pan's delta is measured from where the finger landed.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && scale > 1f && !scaleDetector.isInProgress()) {
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            applyMatrix();
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
