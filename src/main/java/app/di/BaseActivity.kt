/*
 * Open base activity that adds three behaviours to every subclass. On create it installs
 * CustomExceptionHandler with LogErrorAlert as the process's uncaught-exception handler; on each
 * resume it warns with a non-cancelable dialog when the active network runs over a VPN and then
 * asks AppUpdateController to check for an update; on stop it unregisters that controller's
 * listener. The controller is created lazily and the result launcher eagerly, and both live as
 * long as the activity.
 */
package app.di

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.listener.CloseAppListener
import app.listener.RestartAppListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
open class BaseActivity : Hilt_BaseActivity() {

    /**
     * Lazy, so the update manager is created on first use after the activity exists. onUpdateReady
     * runs after the user taps Ok on the update-complete dialog.
     */
    protected val appUpdateController by lazy {
        AppUpdateController.UpdateManagerBuilder(this).apply {
            onUpdateReady = {
                Toast.makeText(this@BaseActivity, "Gagal Update App", Toast.LENGTH_LONG).show()
            }
        }.build()
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts. Any
     * result other than RESULT_OK from the update flow shows a toast.
     */
    protected val appUpdateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode != RESULT_OK) {
                // Only a non-OK result code shows the toast; a successful flow gives no feedback
                // here.
                Toast.makeText(this, "Gagal Update App", Toast.LENGTH_LONG).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the process-wide handler on every onCreate, so the latest activity becomes the
        // dialog's context.
        Thread.setDefaultUncaughtExceptionHandler(
            CustomExceptionHandler(
                this@BaseActivity,
                LogErrorAlert
            )
        )
    }

    /**
     * Final, so subclasses cannot drop the VPN warning or the update check from resume.
     */
    final override fun onResume() {
        super.onResume()
        // The service is fetched on each resume, so the check reflects the network at that moment.
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This is null when there is no active network, and then no VPN dialog is shown.
        val actNw: NetworkCapabilities? =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        Log.d("VPN-CHECK", "in New Android Version")
        // Warn the user when the active network goes through a VPN
        if (actNw != null && actNw.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            // setCancelable(false) means back or an outside tap cannot dismiss it, so the user
            // must choose closing or restarting the app. Since the check runs on every resume, the
            // dialog appears again each time the activity returns while a VPN is active.
            AlertDialog.Builder(this, app.R.style.AlertDialogTheme)
                .setTitle("Oppss..")
                .setMessage("Vpn Terdeteksi, Mohon Matikan!!")
                .setCancelable(false)
                .setNegativeButton("Tutup Aplikasi", CloseAppListener())
                .setPositiveButton(
                    "Muat Ulang Aplikasi",
                    RestartAppListener(this)
                ).create().show()
        }

        // Runs on every resume, so the update check repeats whenever the user returns.
        appUpdateController.checkForUpdate(appUpdateLauncher)
    }

    /**
     * Final, so a subclass cannot skip unregistering the listener.
     */
    final override fun onStop() {
        super.onStop()
        // Pairs with the listener registration done in checkForUpdate.
        appUpdateController.unregisterListener()
    }

}
