/*
 * Immutable set of ad request settings. The property initializers read the builder's fields once,
 * in the private constructor, so later changes to the builder do not affect a config that is
 * already built.
 */
package adloader

import android.app.Activity
import android.view.ViewGroup

/** What the ad layer needs to load one ad into a screen's slot; made by [AdLoaderBuilder]. */
class AdLoaderConfig private constructor(builder: AdLoaderBuilder, val flag: Boolean) {
    val adIndex = builder.adIndex
    val activity = builder.activity
    val container = builder.container
    val layoutType = builder.layoutType
    val sizeType = builder.sizeType

    /**
     * Leaves out activity and container and prints only the numeric settings.
     */
    override fun toString() = "AdLoaderConfig(adIndex=$adIndex, layoutType=$layoutType, sizeType=$sizeType)"

    class AdLoaderBuilder {
        var adIndex = 0
        var activity: Activity? = null
        var container: ViewGroup? = null
        var layoutType = 0
        var sizeType = 0

        fun build(flag: Boolean) = AdLoaderConfig(this, flag)
    }
}
