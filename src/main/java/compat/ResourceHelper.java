/*
 * Wraps ResourcesCompat.getDrawable in a nested loader class.
 */
package compat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** Resource look-ups that work on every API level. */
public final class ResourceHelper {
    public static final class DrawableLoader {
        public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
            // A null theme loads the drawable without resolving theme attributes.
            return ResourcesCompat.getDrawable(resources, id, theme);
        }
    }
}
