/*
 * Passes the screen start to AdManager.showInterstitial as a Callable under the placement tag, so
 * the screen opens when AdManager invokes it rather than at once.
 */
package com.dalvonex.docreadermainV2.activity

import android.app.Activity
import android.content.Intent
import ads.AdManager
import java.util.concurrent.Callable

/** Starts a screen of the dashboard after the interstitial of its placement. */
fun Activity.openToolsIntent(intent: Intent, tag: String) {
    AdManager.showInterstitial(tag, Callable { startActivity(intent) }, true)
}
