/*
 * Shows a web view for the URL carried as the launching intent's data, and closes on back.
 */
package com.dradavel.donghub.activity

import android.os.Bundle

import androidx.activity.compose.setContent

import base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebviewActivity : BaseActivity() {
    /**
     * Read on first use, inside composition; an intent with no data gives an empty string.
     */
    private val urlHolder: String by lazy {
        intent.dataString.orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("WebViewScreen", "WebviewActivity")

        setContent {
            ContentItem {
                BackPressHandler(onBackPressed = { finish() })

                WebViewScreen(
                    url = urlHolder,
                    onBack = { finish() }
                )
            }
        }
    }
}
