/*
 * A MaxAdListener that logs only load failures under the adslog tag and ignores all other events.
 * It keeps its owner but never reads it.
 */
package app.ads

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class InterstitialLogListener(
    val owner: InterstitialLoader
) : MaxAdListener {
    override fun onAdDisplayed(ad: MaxAd) {}
    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdHidden(ad: MaxAd) {}
    override fun onAdClicked(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Log.d("adslog", "MaxInterstitialAd onAdLoadFailed: " + error.message)
    }
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
}
