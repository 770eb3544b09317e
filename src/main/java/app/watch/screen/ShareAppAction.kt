/*
 * Opens the system share chooser with plain text holding a store link built from the app's package
 * name.
 */
package app.watch.screen

import android.content.Context
import android.content.Intent

class ShareAppAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=${context.packageName}",
            )
            type = "text/plain"
        }
        // The chooser gets a null title, and startActivity is called on the context it was given.
        context.startActivity(Intent.createChooser(sendIntent, null))
    }
}
