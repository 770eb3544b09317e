/*
 * Hosts NavigationScreen and drives in-app updates through a lazily created AppUpdateHelper.
 * onCreate fetches update info and starts an update when one is available. onResume resumes an
 * update already in progress, and onStop unregisters the helper's install state listener. Results
 * from the update flow reach the launcher but are ignored.
 */
package com.dradavel.donghub.activity

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.dradavel.donghub.ui.screens.NavigationScreen
import core.BaseActivity
import update.AppUpdateHelper
import util.WindowUtils

class HomeActivity : BaseActivity() {

    private val appUpdateManagerLazy = kotlin.lazy {
        AppUpdateHelper(this)
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, which is why
     * the launcher is a property initializer rather than created later.
     */
    private val appUpdateActivityResultLauncher = this.registerForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult(),
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> { }
            Activity.RESULT_CANCELED -> { }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check for an available app update
        val appUpdateHelper = appUpdateManagerLazy.value
        val appUpdateInfoTask = appUpdateHelper.appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { info ->
            appUpdateHelper.startUpdateIfAvailable(info, appUpdateActivityResultLauncher)
        }
        // A failed info request is ignored, so the home screen still loads without an update
        // check.
        appUpdateInfoTask.addOnFailureListener { }

        getAnalytics().logScreenView("NavigationScreen", "HomeActivity")

        // Extra window settings apply only on API 34 and above, before edge-to-edge layout and the
        // content are set.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            WindowUtils.applyHomeWindowSettings(this)
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            NavigationScreen(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // Check for update status when returning to the app
        val appUpdateHelper = appUpdateManagerLazy.value
        appUpdateHelper.appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            appUpdateHelper.resumeUpdateIfInProgress(info, appUpdateActivityResultLauncher)
        }
    }

    override fun onStop() {
        super.onStop()

        // Unregister the install state listener
        val appUpdateHelper = appUpdateManagerLazy.value
        appUpdateHelper.appUpdateManager.unregisterListener(appUpdateHelper.installStateListener)
    }
}
