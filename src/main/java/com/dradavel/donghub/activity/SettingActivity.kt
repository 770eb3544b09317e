/*
 * Shows the settings screen as a Hilt-injected activity, recording the screen view first.
 */
package com.dradavel.donghub.activity

import android.os.Bundle

import androidx.activity.compose.setContent

import base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("SettingScreen", "SettingActivity")
        setContent {
            ContentItem { onBack ->
                BackPressHandler(onBackPressed = onBack)

                SettingScreen(
                    onBack = onBack
                )
            }
        }
    }
}
