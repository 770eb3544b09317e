/*
 * Renders the "Coba Lagi" label inside a RowScope, with default text styling.
 */
package app.watch.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.RetryButtonSmallLambda() {
    Text(
        text = "Coba Lagi",
    )
}
