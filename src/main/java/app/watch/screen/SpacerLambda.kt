/*
 * Renders a 32 dp icon with an empty content description. Its vector comes from L.g_2.a(), which
 * is called on each composition.
 */
package app.watch.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SpacerLambda() {
    Icon(
        imageVector = L.g_2
            .a(),
        contentDescription = "",
        modifier = Modifier
            .size(32.dp)
    )
}
