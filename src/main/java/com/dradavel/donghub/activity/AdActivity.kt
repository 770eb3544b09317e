/*
 * Shows AdScreen with the "title" and "payload" extras. A missing title becomes an empty string
 * while a missing payload stays null, and going back finishes the activity.
 */
package com.dradavel.donghub.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import com.dradavel.donghub.ui.screens.AdScreen
import core.BaseActivity

class AdActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.extras?.getString("title") ?: ""
        val link = intent.extras?.getString("payload")
        setContent {
            AdScreen(
                title = title,
                link = link,
                onBack = { finish() },
            )
        }
    }

}
