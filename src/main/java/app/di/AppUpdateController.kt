/*
 * Asks Play for update info and, when an update is available and the immediate type is allowed,
 * registers an install-state listener and starts the immediate update flow through the caller's
 * result launcher. If an update is instead already downloaded, it goes straight to a completion
 * dialog. The listener shows that same dialog once the install status reaches DOWNLOADED, and the
 * dialog's Ok button dismisses it and runs the controller's callbacks. UpdateManagerBuilder
 * creates the manager from the activity and hands it, with onUpdateReady, to a new controller;
 * callers pair checkForUpdate with unregisterListener when done.
 */
package app.di

import android.app.AlertDialog
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class AppUpdateController(
    private val activity: ComponentActivity,
    val updateManager: AppUpdateManager,
    private val onUpdateReady: (() -> Unit)?,
) {
    /**
     * Lazy, so one listener object is built once and both register and unregister act on that same
     * instance.
     */
    private val installStateListener by lazy {
        InstallStateUpdatedListener { installState ->
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                // Inside this SAM lambda this is the controller, so the dialog's Ok button reaches
                // its callbacks.
                showUpdateCompleteDialog(this, activity)
            }
        }
    }
    private val pendingCallback: (() -> Unit)? = null

    fun unregisterListener() {
        // Unregisters the listener if it's not needed anymore.
        updateManager.unregisterListener(installStateListener)
    }

    fun checkForUpdate(
        appUpdateActivityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    ) {
        // Only a success listener is attached; if the info lookup fails, no flow starts and no
        // dialog shows.
        updateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // Registered before the flow starts, so a DOWNLOADED state reported while it runs
                // reaches the dialog.
                updateManager.registerListener(installStateListener)
                updateManager.startUpdateFlowForResult(
                    appUpdateInfo, appUpdateActivityResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                )
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // If the update is downloaded but not installed,
                // notify the user to complete the update.
                showUpdateCompleteDialog(this, activity)
            }
        }
    }

    companion object {
        private fun showUpdateCompleteDialog(controller: AppUpdateController, activity: ComponentActivity) {
            AlertDialog.Builder(activity)
                .setTitle("Update Complete")
                .setMessage("Update App Selesai, Silahkan Lanjutkan Menggunakan Aplikasi")
                .setCancelable(false)
                .setPositiveButton("Ok") { dialog, _ ->
                    dialog.dismiss()
                    // Runs before onUpdateReady; either one is skipped when null.
                    controller.pendingCallback?.let { onPopped -> onPopped() }
                    controller.onUpdateReady?.invoke()
                }
                .show()
        }
    }

    class UpdateManagerBuilder(
        private val activity: BaseActivity,
    ) {
        var onUpdateReady: (() -> Unit)? = null
        private val updateManager: AppUpdateManager? = AppUpdateManagerFactory.create(activity)

        /**
         * onUpdateReady is read here, so it must be set before build; later changes don't reach
         * the returned controller.
         */
        fun build(): AppUpdateController {
            return AppUpdateController(
                activity = activity,
                updateManager = updateManager!!,
                onUpdateReady = onUpdateReady,
            )
        }

    }
}
