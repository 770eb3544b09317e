/*
 * Shows the downloads screen after recording the view; the screen's back callback simply finishes
 * the activity.
 */
package com.dradavel.donghub.activity.download

import android.os.Bundle

import androidx.activity.compose.setContent

import base.BaseActivity

class MyDownloadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("DownloadScreen", "MyDownloadActivity")

        setContent {
            ContentItem {
                DownloadScreen(
                    onBack = {
                        finish()
                    }
                )
            }
        }
    }
}
