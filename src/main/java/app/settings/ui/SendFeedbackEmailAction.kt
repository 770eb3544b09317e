/*
 * Opens a chooser of email apps with a mailto intent addressed to support, so the user can pick a
 * client for feedback.
 */
package app.settings.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

class SendFeedbackEmailAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null)),
            "Choose an Email client :"
        )
        context.startActivity(intent)
    }
}
