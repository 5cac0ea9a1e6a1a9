// Stand-in for the ads SDK's test tools behind the ad debug screen (mediation test suite, ad inspector; not rebuilt): each says what it found.
package m5

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import r5.AdSdkState

open class BaseAdActivity : AppCompatActivity() {
    fun interstitialTest() = toast("Mediation test suite: no mediation adapters in this build")

    fun openAdInspector() = toast("Ad inspector: no ads SDK in this build")

    fun checkInitStatus() = toast("Ads SDK initialized = ${AdSdkState.isInitialized()}")

    private fun toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
