/*
 * Coroutine body that shows the given message as a short toast and ignores its scope.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class ToastMessageCoroutine(
    private val context: Context,
    private val message: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
