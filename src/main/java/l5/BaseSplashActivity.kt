package l5

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ads.AdManager
import com.selrivio.ads_module.R
import java.util.concurrent.Callable

/** Shows the splash, asks for the splash ad, then runs the callback handed to the ad manager. */
open class BaseSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Handler(Looper.getMainLooper()).postDelayed({
            AdManager.showAd("SPLASH", Callable { onSplashDone(); null }, false)
        }, SPLASH_MILLIS)
    }

    open fun onSplashDone() {
        if (isFinishing) return
        AdManager.callback?.call()
        finish()
    }

    companion object {
        const val SPLASH_MILLIS = 1500L
    }
}
