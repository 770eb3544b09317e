/*
 * Shows the maintenance error screen after recording the view; system back presses go to
 * ContentItem's onBack, since the screen itself takes no callbacks.
 */
package com.dradavel.donghub.activity.error

import android.os.Bundle

import androidx.activity.compose.setContent

import base.BaseActivity

class ErrorMaintenanceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("ErrorMaintenanceScreen", "ErrorMaintenanceActivity")

        setContent {
            ContentItem { onBack ->
                BackPressHandler(onBackPressed = onBack)
                ErrorMaintenanceScreen()
            }
        }
    }
}
