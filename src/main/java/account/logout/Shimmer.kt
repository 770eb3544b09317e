/*
 * Builds animated gradient brushes for shimmer-style placeholders. rememberShimmerBrush gives a
 * pulsing diagonal gradient in dark theme and a flat light-gray brush otherwise. Modifier.shimmer
 * paints a sweeping band as a rounded background. Each call runs its own infinite transition, and
 * reading its value recomposes the caller every frame.
 */
package account.logout

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The transition is only remembered in the dark branch, so switching darkTheme drops or starts it.
 */
@Composable
fun rememberShimmerBrush(darkTheme: Boolean): Brush {
    return if (darkTheme) {
        val color1 = Color.Gray
        val color2 = Color.LightGray

        val shimmerColors = listOf(
            color1.copy(alpha = 0.0f),
            color2.copy(alpha = 0.3f),
            color1.copy(alpha = 0.5f),
            color2.copy(alpha = 0.3f),
            color1.copy(alpha = 0.0f)
        )

        val transition = rememberInfiniteTransition()
        // The end point moves from (0,0) to (1300,1300) in 800 ms and back, stretching the five
        // stops along the diagonal and then shrinking them.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = 1300f,
            animationSpec = infiniteRepeatable(

                animation = tween(
                    durationMillis = 800
                ),
                repeatMode = RepeatMode.Reverse
            )
        )
        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset.Zero,
            end = Offset(x = translateAnimation.value, y = translateAnimation.value)
        )
    } else {
        // Both colors are equal, so this zero-length gradient reads as solid light gray.
        Brush.linearGradient(
            colors = listOf(Color.LightGray, Color.LightGray),
            start = Offset.Zero,
            end = Offset.Zero
        )
    }
}

/**
 * Wrapped in composed so every modified element keeps its own animation state.
 */
fun Modifier.shimmer(paddingTop:Int = 10,paddingStart:Int = 10,paddingEnd:Int = 10,paddingBottom:Int = 0): Modifier = composed {
    val color1 = Color.LightGray
    val color2 = Color.LightGray
    // Both base colors are the same, so the band changes only in alpha, rising from 0 to 0.5 and
    // falling back.
    val shimmerColors = listOf(
        color1.copy(alpha = 0.0f),
        color2.copy(alpha = 0.3f),
        color1.copy(alpha = 0.5f),
        color2.copy(alpha = 0.3f),
        color1.copy(alpha = 0.0f)
    )

    val transition = rememberInfiniteTransition(label = "")
    // Runs linearly from 0 to 1500 over one second, then jumps back to 0.
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1500f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ), label = "Shimmer loading animation"
    )
    // The band runs from x = v−500 to x = v and 270 px down, so at v = 1000 it spans x 500 to
    // 1000; the clamped transparent ends leave the rest clear.
    val brush = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(
            x = translateAnimation.value-500f,
            y = 0F,
        ),
        end = Offset(x = translateAnimation.value, y = 270f)
    )
    // The four values are the corner sizes of the background shape.
    val shape = RoundedCornerShape(
        topStart = paddingStart.dp,
        topEnd = paddingTop.dp,
        bottomEnd = paddingEnd.dp,
        bottomStart = paddingBottom.dp
    )
    // Fills the shape with the brush behind the element's content.
    background(
        brush = brush,
        shape = shape
    )
}
