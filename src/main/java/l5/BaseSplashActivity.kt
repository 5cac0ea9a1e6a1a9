/*
 * On create it shows the splash layout, waits SPLASH_MILLIS on the main looper, then asks
 * AdManager to show the SPLASH ad with a callback that calls onSplashDone. onSplashDone is open so
 * subclasses can replace it. The base version runs AdManager.callback if one is set, or else
 * starts the language screen with the redirect class name taken from a string resource, and in
 * both cases finishes.
 */
package l5

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ads.AdManager
import com.selrivio.ads_module.R
import com.selrivio.ads_module.language.SelectLanguageActivity
import java.util.concurrent.Callable

/**
 * Shows the splash, asks for the splash ad, then runs the callback handed to the ad manager; with none
 * (no subclass supplied one) it goes on to the language screen, which then opens the app's redirect class.
 */
open class BaseSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // The 1500 ms delay is posted to the main looper and is not cancelled, so it can fire
        // after the activity has begun finishing; that is why onSplashDone checks isFinishing.
        Handler(Looper.getMainLooper()).postDelayed({
            AdManager.showAd("SPLASH", Callable { onSplashDone(); null }, false)
        }, SPLASH_MILLIS)
    }

    open fun onSplashDone() {
        // Skips both navigation and finish when the activity is already finishing, so nothing is
        // started from a closing splash.
        if (isFinishing) return
        val callback = AdManager.callback
        if (callback != null) callback.call()
        else startActivity(Intent(this, SelectLanguageActivity::class.java)
            .putExtra("select_language_redirection_class", getString(R.string.select_language_redirection_class)))
        // finish runs after either branch, so the splash never stays on the back stack.
        finish()
    }

    companion object {
        const val SPLASH_MILLIS = 1500L
    }
}
