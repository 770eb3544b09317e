package dimens

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sizes that scale with the screen: a value is meant for a 360 dp wide screen and grows or
 * shrinks with the device's smallest width.
 */
private val scale: Float
    get() = Resources.getSystem().configuration.smallestScreenWidthDp.takeIf { it > 0 }?.let { it / 360f } ?: 1f

fun scaledDp(value: Int): Dp = (value * scale).dp

fun scaledSp(value: Int): TextUnit = (value * scale).sp

val Int.scaledDp: Dp get() = scaledDp(this)

val Int.scaledSp: TextUnit get() = scaledSp(this)

val Int.sdp: Dp get() = scaledDp(this)

val Int.ssp: TextUnit get() = scaledSp(this)
