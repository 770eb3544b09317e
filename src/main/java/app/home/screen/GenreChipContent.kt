/*
 * Supplies the item lambda for the home genre chips: each call draws the genre at items[index] as
 * coloured text on a ChipBackground chip rounded on every corner except bottom-start. Taps go to
 * an ItemClickAction built from onClick and the item, so even a null onClick is handed to that
 * action. index must be inside items, or the lookup throws.
 */
package app.home.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import dimens.scaledDp
import dimens.scaledSp
import app.model.HomeModelResponse
import theme.ChipBackground

/**
 * Unlike the detail screen's outlined chips, these are filled with ChipBackground and the colour
 * goes to the text, not a border; the Text here is the Material component, not Material 3.
 */
class GenreChipContent(
    private val items: List<HomeModelResponse.GenreItem>,
    private val color: Int,
    private val onClick: ((Int, String) -> Unit)?
) {
    /**
     * The first chip gets 20 start padding and the rest get 10, in plain dp rather than
     * scaledDp.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val item = items[index]

        Box(modifier = Modifier.padding(start = if (index == 0) 20.dp else 10.dp)) {
            // A null name renders an empty chip instead of failing.
            val displayName = item.name ?: ""
            // color is read as a packed ARGB Int by Color(Int). clickableItem comes
            // before background and padding, so the whole padded chip takes taps.
            Text(
                text = displayName,
                color = Color(color),
                fontSize = 13.scaledSp,
                modifier = Modifier
                    .clickable(onClick = ItemClickAction(onClick, item))
                    .background(
                        ChipBackground,
                        RoundedCornerShape(10.scaledDp, 10.scaledDp, 10.scaledDp, 0.scaledDp)
                    )
                    .padding(horizontal = 10.scaledDp, vertical = 8.scaledDp)
            )
        }
    }
}
