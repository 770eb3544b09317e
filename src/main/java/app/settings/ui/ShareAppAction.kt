/*
 * Shares the app's Play Store link as plain text through the system share chooser, building the
 * link from the running package name.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent

class ShareAppAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=" + context.packageName
        )
        sendIntent.type = "text/plain"
        // A null title leaves the chooser's heading to the system default.
        context.startActivity(Intent.createChooser(sendIntent, null))
    }
}
