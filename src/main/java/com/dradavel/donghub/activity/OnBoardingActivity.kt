/*
 * Shows OnboardingScreen with this activity as its argument and logs the screen view. Hilt
 * injection is enabled for the activity.
 */
package com.dradavel.donghub.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import com.dradavel.donghub.ui.screens.OnboardingScreen
import core.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import util.WindowUtils

@AndroidEntryPoint
@SuppressLint("CustomSplashScreen")
class OnBoardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAnalytics().logScreenView("OnboardingScreen", "OnBoardingActivity")

        // UPSIDE_DOWN_CAKE is API 34, so older versions skip the onboarding window settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            WindowUtils.applyOnBoardingWindowSettings(this)
        }

        setContent {
            OnboardingScreen(this)
        }
    }
}
