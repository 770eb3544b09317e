/*
 * Relaunches the app from a dialog button by starting its launcher intent on a fresh task, then
 * finishes the calling context when it is an activity.
 */
package app.listener

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

/**
 * Starts the app again from its launcher activity, on a new task.
 */
class RestartAppListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // When there is no launch intent, the click only dismisses the dialog.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        (context as? Activity)?.finish()
    }
}
