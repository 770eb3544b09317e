/*
 * A composable that shows a stream's resolution as text, or empty text when the resolution is
 * null.
 */
package app.watch.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dradavel.donghub.model.WatchModelResponse

@Composable
private fun StreamTitleLambda(stream: WatchModelResponse.Stream) {
    Text(stream.resolution ?: "")
}
