/*
 * Draws one clickable episode chip. It shows the episode number and colours it when it matches the
 * currently watched episode.
 */
package app.watch.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.model.DetailModelResponse
import app.theme.AppColors
import app.util.scaledDp
import com.dradavel.donghub.model.WatchModelResponse

class WatchItemContent(
    private val items: ArrayList<DetailModelResponse.Episode>,
    private val onItemClick: (Int) -> Unit,
    private val response: WatchModelResponse,
    private val selectedId: Int,
) {
    @Composable
    fun Content(index: Int) {
        // The index must be inside items; the row builder keeps this true by using items.size as
        // the count.
        val episode = items[index]
        Box(
            modifier = Modifier
                .padding(horizontal = scaledDp(5))
                .clickable(onClick = SelectIndexAction(onItemClick, episode)),
        ) {
            Text(
                text = episode.number ?: "-",
                color = if (response.number == episode.number) Color(selectedId) else j0.K_2.f,
                modifier = Modifier
                    .background(AppColors.cardColor, RoundedCornerShape(30))
                    .padding(horizontal = scaledDp(15), vertical = scaledDp(10)),
            )
        }
    }
}
