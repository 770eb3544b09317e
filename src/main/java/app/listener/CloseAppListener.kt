/*
 * Dismisses the dialog, then kills the app's own process, so a button click ends the app.
 */
package app.listener

import android.content.DialogInterface
import android.os.Process

/**
 * Closes the app from a dialog button.
 */
class CloseAppListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        Process.killProcess(Process.myPid())
    }
}
