/*
 * Loads a rewarded ad and sets up an AppLovin MAX interstitial, then shows the rewarded ad on
 * request. Construction must run first: it mutes the shared SDK, builds the interstitial, starts
 * the mobile ads SDK and requests the first rewarded ad. The load callback stores the result in
 * ad. showInterstitial consumes that ad and sets it back to null once it closes or fails. After
 * that, loadAd requests a new one. reloadWithCallback and onResult tie in with
 * FullscreenLogCallback, which reports through onResult.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import app.data.SettingsStore
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class InterstitialLoader(
    val context: Context,
    val config: SettingsStore
) {

    /**
     * Replaced with a new instance on every createInterstitial call.
     */
    var interstitial: MaxInterstitialAd? = null
    /**
     * Null until a load succeeds, and null again after a shown ad closes or fails to show.
     */
    var ad: RewardedAd? = null

    /**
     * Set by reloadWithCallback. FullscreenLogCallback invokes it with false on dismissal and true
     * on a failed show.
     */
    var onResult: ((Boolean) -> Unit)? = null

    /** Runs when an ad shown with showAd closes. */
    var onAdDismissed: () -> Unit = {}

    init {
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.getInstance(context)

        val sdk = AppLovinSdk.getInstance(context)
        // The shared SDK mute setting is set, so every loader leaves ads muted.
        sdk.settings.isMuted = true

        createInterstitial()

        // Starts the mobile ads SDK; later calls find it started
        MobileAds.initialize(context)

        // Runs after MobileAds.initialize, so the first rewarded request follows SDK start-up.
        loadAd()
    }

    /**
     * The attached listener only logs load failures and ignores every other event.
     */
    fun createInterstitial() {
        interstitial = MaxInterstitialAd(
            config.maxInterstitialUnitId(),
            context
        )

        interstitial!!.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            override fun onAdHidden(ad: MaxAd) {
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                Log.d("adslog", "MaxInterstitialAd onAdLoadFailed: " + error.message)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }
        })
    }

    fun loadAd() {
        // The guard means a loaded ad is never replaced. A request is made only while nothing is
        // held, and the result arrives later through the callback.
        if (ad == null) {
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                context,
                config.getAdmobReward() ?: "",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(loaded: RewardedAd) {
                        ad = loaded
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Log.d("adslog", "RewardedAd onAdFailedToLoad: " + error.message)
                    }
                }
            )
        }
    }

    fun reloadWithCallback(callback: (Boolean) -> Unit) {
        // The callback replaces any earlier one. The interstitial is rebuilt, and the load is
        // skipped if a rewarded ad is already held.
        onResult = callback
        createInterstitial()
        loadAd()
    }

    /**
     * Shows the loaded rewarded ad and runs onDone once it closes; with ads off or no ad loaded,
     * runs onDone at once.
     */
    fun showInterstitial(onDone: () -> Unit) {
        val loaded = ad
        val activity = context as? Activity
        // Showing needs an Activity context. For example, with getShowAds returning "0", onDone
        // runs at once and any loaded ad stays held for later.
        if (config.getShowAds() == "0" || loaded == null || activity == null) {
            onDone()
            return
        }
        loaded.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                ad = null
                onDone()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ad = null
                onDone()
            }
        })
        // The reward listener is empty, so completion is signalled only through the content
        // callback set above.
        loaded.show(activity) {}
    }

    /**
     * Passes the onAdDismissed value current at call time, so reassigning it later does not change
     * a show already started.
     */
    fun showAd() = showInterstitial(onAdDismissed)
}
