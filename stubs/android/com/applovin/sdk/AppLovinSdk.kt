// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): the real one stalls for a minute
// at start under Robolectric. Ad services are not rebuilt: no ad is ever filled (see
// MaxInterstitialAd), so the app takes its no-ad path.
package com.applovin.sdk

import android.content.Context

class AppLovinSdkSettings {
    var isMuted: Boolean = false
}

class AppLovinSdk private constructor() {
    val settings = AppLovinSdkSettings()
    var mediationProvider: String? = null
        private set

    fun setMediationProvider(provider: String) {
        mediationProvider = provider
    }

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk = instance
    }
}
