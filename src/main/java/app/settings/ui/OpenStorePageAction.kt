/*
 * Opens the Play Store details page for the running app, using a view intent built from its
 * package name.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenStorePageAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data =
            Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)
        context.startActivity(browserIntent)
    }
}
