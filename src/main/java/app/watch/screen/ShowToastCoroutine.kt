/*
 * Shows the given message as a short toast on the given context.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast

private fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
