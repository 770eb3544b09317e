/*
 * Renders the "Coba Lagi" label inside a RowScope, with its color taken from j0.K_2.f.
 */
package app.watch.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.RetryButtonLambda() {
    Text(
        text = "Coba Lagi",
        color = j0.K_2.f
    )
}
