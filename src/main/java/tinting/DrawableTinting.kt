package tinting

import android.graphics.drawable.Drawable

/** Tints a drawable: the beacon's one way of tinting. */
typealias DrawableTinting = graphics.DrawableHelper.Impl
