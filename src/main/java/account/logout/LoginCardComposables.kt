/*
 * Renders a login prompt row with a white title and a forward arrow icon, building the arrow
 * vector in code and caching it in a field.
 */
package account.logout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Login Card
object LoginCardComposables {
    val loginCardLambda: @Composable ColumnScope.() -> Unit = { LoginCardContent.instance(this) }
}

object LoginCardContent {
    /**
     * Stays null until the first call to arrowForward, then holds the built icon for every later
     * call.
     */
    private var arrowForwardIcon: ImageVector? = null
    
    private fun arrowForward(): ImageVector {
        if (arrowForwardIcon != null) return arrowForwardIcon!!
        // The vector is 24 by 24 dp over a 24 by 24 viewport, so path coordinates map one to one
        // onto dp.
        arrowForwardIcon = ImageVector.Builder(
            name = "Filled.ArrowForward",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            // The path traces a right-pointing arrow: a shaft from x 4 to x 16.17 between y 11 and
            // 13, and a head whose tip is at (20, 12).
            path(fill = SolidColor(Color.Black)) {
                moveTo(12f, 4f)
                lineToRelative(-1.41f, 1.41f)
                lineTo(16.17f, 11f)
                horizontalLineTo(4f)
                verticalLineToRelative(2f)
                horizontalLineToRelative(12.17f)
                lineToRelative(-5.58f, 5.59f)
                lineTo(12f, 20f)
                lineToRelative(8f, -8f)
                close()
            }
        }.build()
        return arrowForwardIcon!!
    }
    
    val instance: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp)
        ) {
            // Weight 1f gives the title all width left over after the spacer and icon, which
            // pushes the arrow to the row's right edge.
            Text(
                text = "Login Sekarang",
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 20.sp
            )
            Spacer(modifier = Modifier.width(15.dp))
            // A null content description means accessibility services skip the icon.
            Icon(arrowForward(), contentDescription = null, tint = Color.White)
        }
    }
}
