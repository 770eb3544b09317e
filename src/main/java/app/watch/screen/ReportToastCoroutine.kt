/*
 * Coroutine body that shows a short, fixed success toast for a report and ignores its scope.
 */
package app.watch.screen

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope

class ReportToastCoroutine(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(context, "Berhasil Melakukan Report", Toast.LENGTH_SHORT).show()
    }
}
