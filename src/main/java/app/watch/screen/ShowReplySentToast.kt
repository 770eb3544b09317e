/*
 * Shows a short, fixed toast telling the user that a reply is being sent.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast

private fun showReplySentToast(context: Context) {
    Toast.makeText(
        context,
        "Mengirim Reply",
        Toast.LENGTH_SHORT
    ).show()
}
