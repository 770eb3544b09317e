/*
 * Draws an icon without a content description, using the drawable resource id held in iconState,
 * so writing a new id redraws it.
 */
package app.detail.screen

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

@Composable
fun IconBadgeContent(
    tint: Int,
    iconState: MutableIntState,
) {
    // tint is a packed ARGB Int, turned into a Compose Color.
    Icon(
        painter = painterResource(iconState.intValue),
        contentDescription = null,
        tint = Color(tint)
    )
}
