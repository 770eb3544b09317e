/*
 * Handles the full-screen events of a rewarded ad on behalf of an InterstitialLoader. It logs each
 * event. When the ad is dismissed or fails to show, it clears the loader's ad and reports the
 * outcome through the loader's onResult.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class FullscreenLogCallback(
    val manager: InterstitialLoader
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Log.d("adslog", "Ad dismissed fullscreen content.")
        manager.ad = null
        // Dismissal reports false, and a failure to show reports true. A null onResult skips the
        // report, but the ad is still cleared.
        manager.onResult?.invoke(false)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        Log.e("adslog", "Ad failed to show fullscreen content.")
        manager.ad = null
        manager.onResult?.invoke(true)
    }

    override fun onAdImpression() {
        Log.d("adslog", "Ad recorded an impression.")
    }

    override fun onAdShowedFullScreenContent() {
        Log.d("adslog", "Ad showed fullscreen content.")
    }

    override fun onAdClicked() {
        Log.d("adslog", "Ad was clicked.")
    }
}
