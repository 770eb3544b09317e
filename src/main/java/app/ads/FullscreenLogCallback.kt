package app.ads

import android.util.Log
import c5.l_2
import c5.b_2

class FullscreenLogCallback(
    val manager: InterstitialLoader
) : l_2() {

    /**
     * Clearing ad lets the next loadAd request a new ad. Dismissal reports false.
     */
    override fun b() {
        Log.d("adslog", "Ad dismissed fullscreen content.")
        manager.ad = null
        manager.onResult?.invoke(false)
    }

    /**
     * A show failure also clears ad, but it reports true.
     */
    override fun c(error: b_2) {
        Log.e("adslog", "Ad failed to show fullscreen content.")
        manager.ad = null
        manager.onResult?.invoke(true)
    }

    override fun d() {
        Log.d("adslog", "Ad recorded an impression.")
    }

    override fun e() {
        Log.d("adslog", "Ad showed fullscreen content.")
    }

    override fun a() {
        Log.d("adslog", "Ad was clicked.")
    }
}
