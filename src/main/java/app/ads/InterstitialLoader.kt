package app.ads

import android.content.Context
import android.os.RemoteException
import android.util.Log
import app.settings.SettingsStore
import c5.g_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.internal.ads.zzbdz
import com.google.android.gms.internal.ads.zzbfr
import com.google.android.gms.internal.ads.zzbqk
import j5.T0_2
import j5.U0_2
import j5.V0_2
import j5.W0_2
import j5.s_2
import W1.V_2
import w5.c_2
import w5.d_2

class InterstitialLoader(
    val context: Context,
    val config: SettingsStore
) {

    var interstitial: MaxInterstitialAd? = null
    var ad: c_2? = null

    var onResult: ((Boolean) -> Unit)? = null

    init {
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.getInstance(context)
        V_2(2)

        val sdk = AppLovinSdk.getInstance(context)
        // This flips the shared SDK mute setting instead of setting it, so each new loader inverts
        // whatever state the previous one left.
        sdk.settings.isMuted = !sdk.settings.isMuted

        createInterstitial()

        // Starts the mobile ads SDK only if no other start is running or done
        val initManager = W0_2.b()
        // Checking and claiming flag c under the same lock means only one caller goes on to start
        // the SDK. Any caller that finds c or d set skips the start.
        val alreadyStarted = synchronized(initManager.a) {
            if (initManager.c || initManager.d) {
                true
            } else {
                initManager.c = true
                false
            }
        }
        if (!alreadyStarted) {
            // The start-up work runs under lock e, so it does not hold lock a while it works.
            synchronized(initManager.e) {
                try {
                    initManager.a(context)
                    initManager.f.zzs(V0_2(initManager))
                    initManager.f.zzo(zzbqk())
                } catch (e: RemoteException) {
                    // A RemoteException is only logged, and start-up carries on with the next
                    // steps.
                    n5.l_2.h("MobileAdsSettingManager initialization failed", e)
                }
                zzbdz.zza(context)
                // When neither flag pair holds, start-up runs on the calling thread and blocks
                // this constructor until it returns.
                if (zzbfr.zza.zze() as Boolean && s_2.d.c.zza(zzbdz.zzkO) as Boolean) {
                    n5.l_2.b("Initializing on bg thread")
                    n5.c_2.a.execute(T0_2(initManager, context))
                } else if (zzbfr.zzb.zze() as Boolean && s_2.d.c.zza(zzbdz.zzkO) as Boolean) {
                    n5.c_2.b.execute(U0_2(initManager, context))
                } else {
                    n5.l_2.b("Initializing on calling thread")
                    initManager.d(context)
                }
            }
        }

        loadAd()
    }

    /**
     * Each call builds a new interstitial and drops the reference to the previous one. Only load
     * failures are logged.
     */
    fun createInterstitial() {
        interstitial = MaxInterstitialAd(
            config.maxInterstitialUnitId(),
            context
        )

        interstitial!!.setListener(object : MaxAdListener {
            override fun onAdLoaded(p0: MaxAd) {
            }

            override fun onAdDisplayed(p0: MaxAd) {
            }

            override fun onAdHidden(p0: MaxAd) {
            }

            override fun onAdClicked(p0: MaxAd) {
            }

            override fun onAdLoadFailed(p0: String, p1: MaxError) {
                Log.d("adslog", "MaxInterstitialAd onAdLoadFailed: " + p1.message)
            }

            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
            }
        })

        if (interstitial != null) {
        }
    }

    fun loadAd() {
        // Nothing is requested while ad is non-null. FullscreenLogCallback clears ad on dismissal
        // or show failure.
        if (ad == null) {
            val adRequest = g_2(g_2.a_2())
            c_2.load(
                context,
                config.admobInterstitialUnitId() ?: "",
                adRequest,
                object : d_2() {

                }
            )
        }
    }

    /**
     * The callback is stored before reloading and replaces any earlier one.
     */
    fun reloadWithCallback(callback: (Boolean) -> Unit) {
        onResult = callback
        createInterstitial()
        loadAd()
    }
}
