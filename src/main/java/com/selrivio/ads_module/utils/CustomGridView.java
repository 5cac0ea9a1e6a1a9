/*
 * A GridView that, when its height is wrap_content, measures itself against an almost unlimited
 * height instead of the height offered by its parent.
 */
package com.selrivio.ads_module.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is 536870911, which fits in the size bits a MeasureSpec keeps below its
        // two mode bits. Any other height keeps the spec it was given.
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Let the grid grow to the full height of its items
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
