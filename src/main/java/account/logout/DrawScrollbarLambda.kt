package account.logout

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws the thumb of a vertical scrollbar for a [ScrollState]: the verticalScrollbar modifier's
 * draw step.
 */
class DrawScrollbarLambda(
    val scrollState: ScrollState,
    val scrollbarColor: Color
) : (DrawScope, Boolean, Boolean, Color, () -> Float) -> Unit {
    /**
     * Orientation is fixed to Vertical, so visibleSize is always the height.
     */
    val orientation: Orientation = Orientation.Vertical

    override fun invoke(
        drawScope: DrawScope,
        reverseScrolling: Boolean,
        startAligned: Boolean,
        color: Color,
        alphaFunc: () -> Float
    ) {
        // Nothing is drawn unless maxValue is above 0. This also keeps totalSize above 0 for the
        // divisions below.
        if (scrollState.maxValue > 0) {
            val visibleSize: Float = if (orientation === Orientation.Horizontal) {
                drawScope.size.width
            } else {
                drawScope.size.height
            }
            val totalSize = visibleSize + scrollState.maxValue
            // Example: visible 400 and extra 600 give total 1000, ratio 0.4 and a thumb 160 long.
            // An offset of 300 puts the thumb at 400 × 0.3 = 120.
            val ratio = visibleSize / totalSize
            val scrollOffset = scrollState.value
            val thumbOffset = visibleSize * (scrollOffset / totalSize)
            drawScope.drawScrollbar(
                orientation, reverseScrolling, startAligned,
                scrollbarColor,
                alphaFunc,
                visibleSize * ratio, thumbOffset
            )
        }
    }
}
