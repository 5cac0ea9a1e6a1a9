/*
 * Process-wide mutable settings in one object, with @JvmField exposing each as a static field to
 * Java. remoteConfig stays null until other code assigns it.
 */
package n5

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Remote-config values the ads and start-up code read; they keep these defaults until a fetch activates others. */
object RemoteConfigManager {
    @JvmField var remoteConfig: FirebaseRemoteConfig? = null
    @JvmField var adsEnabled = true
    @JvmField var redirectEnabled = true
    @JvmField var redirectTarget = 0
    @JvmField var languageAdType: String? = null

    /** Nothing to set up beyond the defaults above; the splash creates the remote config itself when missing. */
    @JvmStatic fun ensureInitialized() {}
}
