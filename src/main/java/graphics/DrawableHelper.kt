package graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableHelper {
    object Impl {
        fun setTint(drawable: Drawable, color: Int) = DrawableCompat.setTint(drawable.mutate(), color)
    }
}
