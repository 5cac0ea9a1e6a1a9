/*
 * Resolves ad unit ids by building a string-resource name at runtime and looking it up by name, so
 * a missing resource gives null rather than a build error.
 */
package o5

import android.content.Context

/** Ad unit ids per network and ad type, from the string resources "<network>_<type>_unit" (lower case). */
object AdUnitHelper {
    @JvmStatic
    fun getAdUnitId(context: Context, network: String, type: String): String? {
        // E.g. network "Net" and type "NATIVE" look up net_native_unit; getIdentifier returns 0
        // when no such string exists.
        val id = context.resources.getIdentifier("${network}_${type}_unit".lowercase(), "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }

    /** Label of a native template code (1000 default, 10001 small, 10002 medium) with the native unit it loads. */
    @JvmStatic
    fun getNativeUnitLabelForCode(context: Context, network: String, code: Int): String? {
        val size = when (code) {
            1000 -> "Default"
            10001 -> "Small"
            10002 -> "Medium"
            else -> return null
        }
        // For code 10001 this gives "Small (10001) = " followed by the id, or by the text null
        // when the unit resource is missing.
        return "$size ($code) = ${getAdUnitId(context, network, "NATIVE")}"
    }
}
