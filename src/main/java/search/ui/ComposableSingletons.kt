package search.ui

import G.k_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AccentColor
import theme.TextColor

/**
 * インスタンスをシングルトン化
 * */
object ComposableSingletons {
    val leadingIconContent: @Composable () -> Unit = { Icon(L.b_2.a(), contentDescription = null, tint = AccentColor) }
    /**
     * Passed as the search field's placeholder, so it is the hint text shown in the field, not an
     * icon.
     */
    val trailingIconContent: @Composable () -> Unit = {
        Text(
            text = "Tulis anime yang mau dicari",
            color = TextColor,
            fontSize = k_2.g(13)
        )
    }
}
