/*
 * Holds a RowScope composable lambda that draws the white text "Muat Ulang", the same shape as a
 * Material Button content slot.
 */
package app.history.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ReloadButtonContent {
    val reloadButton: @Composable (RowScope.() -> Unit) =
        {
            Text(
                text = "Muat Ulang",
                color = Color.White
            )
        }
}
