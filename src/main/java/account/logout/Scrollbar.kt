/*
 * Adds auto-hiding scrollbars as Modifier extensions. The shared drawScrollbar modifier gives a
 * nested-scroll connection a one-slot flow. A LaunchedEffect turns each signal from it into an
 * alpha animation, and drawWithContent paints the bar after the content using that alpha. The
 * public entry points differ only in their onDraw callback: the LazyListState variant estimates
 * thumb length and position from the visible items, and the ScrollState variant uses
 * DrawScrollbarLambda. The geometry helper at the end turns a length and offset into a rectangle
 * on the right edge.
 */
package account.logout

import android.view.ViewConfiguration
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastSumBy
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Draws a vertical scrollbar that indicates how much the content of the lazy list using [state] can be scrolled.
 * The scrollbar hides when not scrolling.
 */
fun Modifier.drawVerticalScrollbar(
    state: LazyListState,
    color: Color
): Modifier = drawScrollbar(
    orientation = Orientation.Vertical,
    reverseScroll = false
) { reverseScroll, startAligned, _, alphaFunc ->
    // The thumb is drawn with the color given to drawVerticalScrollbar.
    drawScrollbar(Orientation.Vertical, reverseScroll, startAligned, color, alphaFunc, state)
}

/**
 * Draws a vertical scrollbar for content scrolled with [state]; it hides when not scrolling.
 */
fun Modifier.verticalScrollbar(
    state: ScrollState,
    color: Color
): Modifier = drawScrollbar(
    orientation = Orientation.Vertical,
    reverseScroll = false,
    onDraw = DrawScrollbarLambda(state, color)
)

/**
 * Draws a scrollbar through [onDraw] after the content.
 * The scrollbar hides when not scrolling.
 *
 * @param orientation the scrolling direction
 * @param reverseScroll when true, reverse the direction of scrolling
 * @param onDraw draws the scrollbar with the resolved direction, alignment, color and alpha function
 */
private fun Modifier.drawScrollbar(
    orientation: Orientation,
    reverseScroll: Boolean,
    onDraw: DrawScope.(reverseScroll: Boolean, startAligned: Boolean, color: Color, alphaFunc: () -> Float) -> Unit
): Modifier = composed {
    // One buffered slot with DROP_OLDEST lets tryEmit succeed without suspending, and a burst of
    // scroll events collapses into one pending signal.
    val nestedScrollChannel = remember {
        MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }
    // Keyed on orientation so that a new orientation gets a connection that reads the matching
    // axis.
    val nestedScrollConnection = remember(orientation, nestedScrollChannel) { ScrollbarNestedScrollConnection(orientation, nestedScrollChannel) }
    // Starts at 0, so the bar is invisible until the first scroll signal arrives.
    val alpha = remember { Animatable(0f) }
    // collectLatest cancels the running delay or fade on each new scroll event. The bar stays
    // fully visible while scrolling and fades only after the system scroll delay has passed with
    // no new event.
    LaunchedEffect(nestedScrollChannel, alpha) {
        nestedScrollChannel
            .collectLatest {
                // snapTo jumps straight to full opacity, so the bar appears at once with no
                // fade-in.
                alpha.snapTo(1f)
                delay(ViewConfiguration.getScrollDefaultDelay().toLong())
                alpha.animateTo(0f, FadeOutAnimationSpec)
            }
    }
    // In right-to-left layouts, horizontal progress runs from the right, so the horizontal
    // direction is flipped.
    val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
    // For example, a horizontal bar in a right-to-left layout with reverseScroll false is drawn
    // reversed, while a vertical bar keeps reverseScroll as given.
    val reverse = if (orientation == Orientation.Horizontal && !isLtr) !reverseScroll else reverseScroll
    // Vertical bars are start-aligned only in left-to-right layouts. Horizontal bars are always
    // start-aligned.
    val startAligned = if (orientation == Orientation.Vertical) isLtr else true
    // Half-transparent onSurface is handed to onDraw as the default color.
    val scrollBarColor = MaterialTheme.colorScheme.onSurface.copy(alpha = .5f)

    // The connection receives scroll events dispatched by scrollable content below this point,
    // which is how scrolling reaches the flow and restarts the fade cycle.
    Modifier
        .nestedScroll(nestedScrollConnection)
        .drawWithContent {
            // Content is drawn first so the bar paints on top of it.
            drawContent()
            // Passing alpha::value defers the read to draw time, so the fade invalidates drawing
            // rather than composition.
            onDraw(reverse, startAligned, scrollBarColor, alpha::value)
        }

}

/**
 * ViewConfiguration supplies the platform scrollbar fade duration. It is read once when these
 * values are initialised.
 */
private val ScrollbarThickness = 2.dp
/**
 * delayMillis is 0 because the pause before fading comes from delay() in the collector, not from
 * the animation.
 */
private val FadeOutAnimationSpec = tween<Float>(
    durationMillis = ViewConfiguration.getScrollBarFadeDuration(), delayMillis = 0
)

/**
 * Computes the thumb length and offset from the layout info of [state] and draws the scrollbar
 * when the content does not fit in the viewport.
 */
private fun DrawScope.drawScrollbar(
    orientation: Orientation,
    reverseScroll: Boolean,
    startAligned: Boolean,
    color: Color,
    alphaFunc: () -> Float,
    state: LazyListState
) {
    val isVertical = orientation == Orientation.Vertical
    // layoutInfo is snapshot state read during drawing, so the bar redraws as the list scrolls
    // without recomposing.
    val layoutInfo = state.layoutInfo
    val viewportLength = layoutInfo.viewportEndOffset - layoutInfo.viewportStartOffset
    val visibleItems = layoutInfo.visibleItemsInfo
    // Sums the main-axis size of every visible item, including partly visible ones at either end.
    val itemsSize = visibleItems.fastSumBy(LazyListItemInfo::size)
    // Holds the list's total item count, visible or not.
    val onWholeScreenItemCount = layoutInfo.totalItemsCount
    // A bar is drawn only when some items are off-screen or the visible items overflow the
    // viewport.
    if (visibleItems.size < onWholeScreenItemCount || itemsSize > viewportLength) {
        // The total size is estimated from the average visible item size. For example, 50 items
        // averaging 100px give 5000px.
        val averageItemCrossAxisSize: Float = if (visibleItems.isEmpty()) 0f else (itemsSize.toFloat() / visibleItems.size)
        val estimatedTotalSize = onWholeScreenItemCount.toFloat() * averageItemCrossAxisSize
        // Vertical bars are scaled against the canvas height and horizontal bars against its
        // width.
        val canvasSize = if (isVertical) this.size.height else this.size.width
        // With a 1000px viewport and a 1000px canvas, the thumb is 1000 / 5000 * 1000 = 200px.
        val totalLength = viewportLength / estimatedTotalSize * canvasSize
        // If the last visible item has index 12 and offset 900, then (100 * 12 - 900) / 5000 *
        // 1000 = 60px.
        val firstOffset = if (visibleItems.isEmpty()) 0f
        else (averageItemCrossAxisSize * visibleItems.last().index - visibleItems.last().offset) / estimatedTotalSize * canvasSize
        // Hands off to the overload that takes a computed length and offset and only places the
        // rectangle.
        drawScrollbar(orientation, reverseScroll, startAligned, color, alphaFunc, totalLength, firstOffset)
    }
}

/**
 * Do the actual drawing of the scrollbar.
 * @param orientation the scrolling direction
 * @param reverseScroll when true, the thumb offset is measured from the end of the track
 * @param startAligned when true, the scrollbar is drawn along the right (vertical) or bottom (horizontal) edge
 * @param color the color used to draw the scrollbar line
 * @param alphaFunc a function that returns an alpha value from 0f to 1f
 * @param length the length of the thumb
 * @param offset the offset from the start of the scrollbar track
 */
internal fun DrawScope.drawScrollbar(
    orientation: Orientation, reverseScroll: Boolean, startAligned: Boolean, color: Color,
    alphaFunc: () -> Float, length: Float, offset: Float
) {
    // toPx uses this DrawScope's density.
    val thickness = ScrollbarThickness.toPx()
    // For example, a vertical start-aligned bar on a 300px-wide canvas at density 2 is 4px thick
    // and sits at x = 296. Reversed, with height 1000, offset 60 and length 200, its top is at y =
    // 740.
    val isVertical = orientation == Orientation.Vertical
    // The thumb spans length along the scroll axis and thickness across it. When reversed, it is
    // placed offset px back from the track end instead of from its start.
    drawRect(
        color = color,
        topLeft = if (isVertical) Offset(if (startAligned) size.width - thickness else 0f,
            if (reverseScroll) size.height - offset - length else offset)
        else Offset(if (reverseScroll) size.width - offset - length else offset,
            if (startAligned) size.height - thickness else 0f),
        size = if (isVertical) Size(thickness, length) else Size(length, thickness),
        alpha = alphaFunc()
    )
}
