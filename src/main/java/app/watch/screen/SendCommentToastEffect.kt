/*
 * Suspend effect that shows a fixed short Toast one second after it starts running.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SendCommentToastEffect(
    val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this wait, the toast is never shown.
        delay(1000)
        Toast.makeText(context, "Mengirim Komentar", Toast.LENGTH_SHORT).show()
    }
}
