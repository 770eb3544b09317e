/*
 * Draws the favorite icon from an integer state, with no content description.
 */
package app.watch.screen

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.dradavel.donghub.R

class FavoriteIconContent(
    private val favoriteState: MutableState<Int>,
) {
    @Composable
    fun Content() {
        Icon(
            painter = painterResource(
                if (favoriteState.value == 0) R.drawable.favorite_border else R.drawable.favorite,
            ),
            contentDescription = null,
        )
    }
}
