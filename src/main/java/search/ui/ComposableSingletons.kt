/*
 * Creates the back-arrow icon and the placeholder text once, inside an object, so the search
 * screen passes the same lambda instances as button content and field placeholder on every
 * recomposition.
 */
package search.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import dimens.scaledSp
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AccentColor
import theme.TextColor

/**
 * インスタンスをシングルトン化
 * */
object ComposableSingletons {
    val backIconContent: @Composable () -> Unit = { Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = AccentColor) }
    val placeholderContent: @Composable () -> Unit = {
        Text(
            text = "Tulis anime yang mau dicari",
            color = TextColor,
            fontSize = scaledSp(13)
        )
    }
}
