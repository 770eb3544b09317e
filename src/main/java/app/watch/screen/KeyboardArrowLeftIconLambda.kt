/*
 * Draws a left-pointing chevron as a 32 dp icon. On the first call the vector is built from one
 * filled path on a 24 by 24 viewport, and every later call reuses it.
 */
package app.watch.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Built once on first use, then reused
private var _keyboardArrowLeft: ImageVector? = null

@Composable
internal fun KeyboardArrowLeftIconLambda() {
    // If the cache holds a vector, the builder is skipped; otherwise the cache is set only after
    // build() returns.
    val imageVector = _keyboardArrowLeft
        ?: ImageVector
            .Builder(
            name = "Filled.KeyboardArrowLeft",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24.toFloat(),
            viewportHeight = 24.toFloat(),
            autoMirror = false
        ).apply {
                path(fill = SolidColor(value = Color.Black)) {
                    // In absolute points the path runs (15.41,16.59), (10.83,12), (15.41,7.41),
                    // (14,6), (8,12), (14,18), then closes back to the start, forming the
                    // chevron's outline.
                    moveTo(x = 15.41f, y = 16.59f)
                    lineTo(x = 10.83f, y = 12.0f)
                    lineToRelative(dx = 4.58f, dy = -4.59f)
                    lineTo(x = 14.0f, y = 6.0f)
                    lineToRelative(dx = -6.0f, dy = 6.0f)
                    lineToRelative(dx = 6.0f, dy = 6.0f)
                    lineToRelative(dx = 1.41f, dy = -1.41f)
                    close()
                }
            }
            .build()
            .also { _keyboardArrowLeft = it }

    Icon(
        imageVector = imageVector,
        contentDescription = "",
        modifier = Modifier
            .size(32.dp)
    )
}
