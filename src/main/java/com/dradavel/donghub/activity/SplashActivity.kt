/*
 * Shows the launch splash and starts SplashViewModel's initialisation. On a fresh start that was
 * not opened from a link, it holds the system splash on screen while the view model reports
 * loading.
 */
package com.dradavel.donghub.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

import prefs.AppPrefs

import splash.SplashViewModel

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : BaseActivity() {
    @Inject
    lateinit var appPrefs: AppPrefs

    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, as the androidx splash screen API requires.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("SplashScreen", "SplashActivity")

        // Only on a fresh start that was not opened from a link
        if (savedInstanceState == null && intent.action != Intent.ACTION_VIEW) {
            lifecycleScope.launch {
                // The system splash stays while this returns true, so it ends once isLoading turns
                // false.
                splashScreen.setKeepOnScreenCondition { viewModel.isLoading }
            }
        }

        lifecycleScope.launch {
            // Runs on every onCreate, including recreation, even when the splash hold above is
            // skipped.
            viewModel.init()
        }

        setContent {
            SplashScreen()
        }
    }
}
