/*
 * Draws one outlined genre chip of the detail screen's row for the genre at index, with the first
 * chip flush to the start. Tapping reports the genre to onClick as a name-id pair, the same
 * mapping GenreChipClick uses. The chip's top-start corner is square and the other three are
 * rounded by 10 scaled units, and the text keeps TextColor while color goes only to the outline.
 */
package app.detail.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dimens.scaledDp
import app.theme.TextColor
import com.dradavel.donghub.model.DetailModelResponse

@Composable
fun LazyItemScope.GenreChipRenderer(
    index: Int,
    items: List<DetailModelResponse.Genres>,
    color: Int,
    onClick: (Pair<String, Int>) -> Unit,
) {
    // index must be inside items, or the lookup throws before anything is drawn; GenreRowBuilder
    // passes 0 until the list size, so it never overruns there.
    val item = items[index]
    // First chip sits flush at start; later chips get 10 scaled spacing.
    Box(modifier = Modifier.padding(start = if (index == 0) 0.dp else 10.scaledDp), contentAlignment = Alignment.TopStart) {
        // color is read as an ARGB color for the border. Clickable
        // comes before padding, so the padded area also takes taps.
        Text(
            text = item.name ?: "",
            color = TextColor,
            modifier = Modifier
                .border(
                    1.dp,
                    Color(color),
                    RoundedCornerShape(
                        topStart = 0.scaledDp,
                        topEnd = 10.scaledDp,
                        bottomEnd = 10.scaledDp,
                        bottomStart = 10.scaledDp,
                    )
                )
                .clickable {
                    // Null name sends empty text, null id sends 0.
                    onClick.invoke(Pair(item.name ?: "", item.id ?: 0))
                }
                .padding(horizontal = 10.scaledDp, vertical = 8.scaledDp)
        )
    }
}
