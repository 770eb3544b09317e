/*
 * Shows the download list for one series, taking its ID, title and image from intent extras and
 * finishing when the screen asks to go back.
 */
package com.dradavel.donghub.activity.download

import android.os.Bundle

import androidx.activity.compose.setContent

import base.BaseActivity

class ListDownloadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("ListDownloadScreen", "ListDownloadActivity")

        val intent = intent
        // Missing extras fall back to ID 0 and empty strings rather than null, so the screen
        // always gets values.
        val id = intent.getIntExtra("SERIES_ID", 0)
        val title = intent.getStringExtra("SERIES_TITLE") ?: ""
        val image = intent.getStringExtra("SERIES_IMAGE") ?: ""

        setContent {
            ContentItem {
                ListDownloadScreen(
                    onBack = {
                        finish()
                    },
                    screenId = id,
                    screenTitle = title,
                    screenImage = image
                )
            }
        }
    }
}
