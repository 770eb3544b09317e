/*
 * A suspend function object that, each time it runs, shows one fixed short Toast message through
 * the captured context.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class CommentErrorToastEffect(
    val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, "Terjadi Kesalahan Silahkan Coba Lagi", Toast.LENGTH_SHORT).show()
    }
}
