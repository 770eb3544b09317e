package app.ads

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

/**
 * Only load failures are logged, under tag adslog. Every other event is ignored, the same as the
 * listener InterstitialLoader sets inline.
 */
class InterstitialLogListener(
    val owner: InterstitialLoader
) : MaxAdListener {
    override fun onAdDisplayed(p0: MaxAd) {}
    override fun onAdLoaded(p0: MaxAd) {}
    override fun onAdHidden(p0: MaxAd) {}
    override fun onAdClicked(p0: MaxAd) {}
    override fun onAdLoadFailed(p0: String, p1: MaxError) {
        Log.d("adslog", "MaxInterstitialAd onAdLoadFailed: " + p1.message)
    }
    override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {}
}
