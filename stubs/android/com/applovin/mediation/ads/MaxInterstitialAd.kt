// Stand-in for the AppLovin MAX interstitial (see AppLovinSdk.kt): a load always fails with
// "No fill", so the ad is never ready.
package com.applovin.mediation.ads

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError

class MaxInterstitialAd(private val adUnitId: String, context: Context) {
    private var listener: MaxAdListener? = null

    val isReady: Boolean get() = false

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        // The failure is reported at once, inside loadAd; the real SDK calls the listener later,
        // after loadAd has returned and the request has been answered.
        listener?.onAdLoadFailed(adUnitId, MaxError(204, "No fill"))
    }

    fun showAd(activity: Activity) {}
}
