/*
 * Supplies a placeholder item for lazy lists while content loads: a 40 by 100 scaled box holding a
 * chip-coloured rounded shape, with a shimmer drawn over it. The item index only sets the left
 * padding, so the first item gets 20 and the rest 10. Because the padding is inside the fixed
 * width, the first chip is 80 wide and the others 90.
 */
package app.home.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import account.logout.shimmer
import dimens.scaledDp
import theme.ChipBackground

object HomeScreenLambdas {
    // Shimmering chip shown in place of a list item while content is loading
    val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Box(
            modifier = Modifier
                .height(40.scaledDp)
                .width(100.scaledDp)
                .padding(start = if (index == 0) 20.scaledDp else 10.scaledDp)
        ) {
            // This child is drawn first, so it sits under the shimmer. Its bottom-start corner is
            // square and the other three are rounded at 10.
            Box(
                modifier = Modifier
                    .background(
                        ChipBackground,
                        RoundedCornerShape(10.scaledDp, 10.scaledDp, 10.scaledDp, 0.scaledDp)
                    )
                    .fillMaxSize()
                    .padding(horizontal = 15.scaledDp, vertical = 10.scaledDp)
            )
            // Both children fill the same padded area, and this one is drawn last, so the shimmer
            // covers the chip.
            Box(modifier = Modifier.fillMaxSize().shimmer())
        }
    }
}
