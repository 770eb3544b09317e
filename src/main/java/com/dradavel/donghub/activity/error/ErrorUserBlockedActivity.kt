/*
 * Shows the blocked-user error screen after recording the view; unlike the maintenance screen, it
 * registers no back handler and passes the screen no callbacks.
 */
package com.dradavel.donghub.activity.error

import android.os.Bundle

import androidx.activity.compose.setContent

import base.BaseActivity

class ErrorUserBlockedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("ErrorUserBlockedScreen", "ErrorUserBlockedActivity")

        setContent {
            ContentItem {
                ErrorUserBlockedScreen()
            }
        }
    }
}
