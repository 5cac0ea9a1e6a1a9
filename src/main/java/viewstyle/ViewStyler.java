/*
 * Builds two-state colour lists from theme attributes and applies them to text or to a background
 * tint.
 */
package viewstyle;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/** Colours views from theme attributes, with the disabled state set apart. */
public final class ViewStyler {

    /**
     * Order matters: the disabled state is checked first, and the empty set matches every other
     * state, so enabled views take the second colour.
     */
    private static final int[][] STATES = {{-android.R.attr.state_enabled}, {}};

    private static int color(View view, int attr) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute the theme doesn't resolve gives opaque black. The finally recycles the
            // array in every case.
            return a.getColor(0, 0xFF000000);
        } finally {
            a.recycle();
        }
    }

    /** Enabled text in textAttr; disabled text in disabledAttr. */
    public static void applyTextColor(TextView view, int textAttr, int disabledAttr) {
        view.setTextColor(new ColorStateList(STATES, new int[]{color(view, disabledAttr), color(view, textAttr)}));
    }

    /** The attr's colour; a faint tint of it while disabled. */
    public static void applyBackgroundColor(View view, int attr) {
        int c = color(view, attr);
        // Keeps the RGB and sets the alpha to 0x33, about 20%: 0xFF2196F3 becomes 0x332196F3.
        ViewCompat.setBackgroundTintList(view, new ColorStateList(STATES, new int[]{(c & 0x00FFFFFF) | 0x33000000, c}));
    }
}
