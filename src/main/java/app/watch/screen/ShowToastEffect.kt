/*
 * Suspend effect that shows the captured message as a short Toast at once, with no delay.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class ShowToastEffect(val context: Context, val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
