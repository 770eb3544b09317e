/*
 * Draws a horizontal slider: a track split into colored segments, a buffered bar, an active bar
 * and a round thumb. Taps and horizontal drags become values inside a range. Slider checks the
 * segments and turns values into pixel offsets on a track that is shorter than the slider by one
 * thumb diameter. It stores a delta handler on SliderState that adds up a raw pixel offset and
 * maps it back to a value. SliderImpl stacks SliderTrack and SliderThumb in one Box. SliderTrack
 * paints segments, then the bars, then clears the gaps on an offscreen layer, using drawTrackCap
 * for segment ends.
 */
package ui.slider

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.GestureCancellationException
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.inset
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.atan2
import kotlinx.coroutines.launch
import positioning.mirrorIfRtl
import positioning.valueToPx

/**
 * Slider composable to present a value which can be changed within [valueRange].
 *
 * @param value Current value.
 * @param segments Slider can show track segments as colored stripes. Each segment starts at its
 * value and ends where the next segment starts, the last one at the end of the track.
 */
@Composable
fun Slider(
    modifier: Modifier = Modifier,
    state: SliderState = remember { SliderState() },
    value: Float,
    thumbValue: Float = value,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    startFraction: Float = 0f,
    bufferedValue: Float = valueRange.endInclusive * startFraction + (1 - startFraction) * valueRange.start,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: (() -> Unit)? = null,
    segments: List<SliderSegment> = emptyList(),
    enabled: Boolean = true,
    colors: SliderColors = SegmentedSliderDefaults.colors(),
    dimensions: SliderDimensions = SegmentedSliderDefaults.dimensions(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The first-start check looks at the list as given, not sorted, so the first element itself
    // must carry the range start; a start equal to the range end still passes the second check.
    if (segments.isNotEmpty()) {
        require(segments.first().start == valueRange.start) {
            "the first segment should start from range start value"
        }
        segments.forEach {
            require(it.start in valueRange) {
                "segment must start from withing the range."
            }
        }
    }

    // rememberUpdatedState lets the onDelta handler and the tap coroutine, which live beyond one
    // composition, call the newest callbacks without being recreated.
    val onValueChangeState = rememberUpdatedState(onValueChange)
    val onValueChangeFinishedState = rememberUpdatedState(onValueChangeFinished)
    val thumbSize = SegmentedSliderDefaults.ThumbRadius * 2
    // Used only by setProgress below to tell whether an accessibility request would change
    // anything.
    val coercedValue = value.coerceIn(valueRange.start, valueRange.endInclusive)
    val sliderModifier = modifier
        .requiredSizeIn(minWidth = thumbSize, minHeight = thumbSize)
        .semantics {
            if (!enabled) disabled()
            // Returns false and calls no callback when the clamped target equals the current
            // clamped value; otherwise it reports the new value and, if set, the finished callback
            // at once.
            setProgress { targetValue ->
                val newValue = targetValue.coerceIn(valueRange.start, valueRange.endInclusive)
                if (newValue == coercedValue) {
                    false
                } else {
                    onValueChange(newValue)
                    onValueChangeFinished?.invoke()
                    true
                }
            }
        }
        .progressSemantics(value, valueRange)
        .focusable(enabled, interactionSource)

    BoxWithConstraints(sliderModifier) {
        val thumbRadius = dimensions.thumbRadius()
        val fullWidth = constraints.maxWidth.toFloat()
        val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
        // Example: maxWidth 300 px and a 10 px thumb radius give widthPx = 300 - 20 = 280.
        val thumbRadiusPx = with(LocalDensity.current) { thumbRadius.value.toPx() }
        // The thumb must stay inside the bounds, so the track is shorter by its diameter
        val widthPx = fullWidth - thumbRadiusPx * 2

        // Each segment start maps linearly onto 0..widthPx (the *100 and /100 cancel), and each
        // segment ends where the next sorted one starts. Example: range 0..10, widthPx 280, starts
        // 0 and 5 give spans 0..140 and 140..280. Equal segments are dropped by distinct() first.
        val trackSegments = remember(segments, valueRange, widthPx) {
            val rangeSize = valueRange.endInclusive - valueRange.start
            val sortedSegments = segments.distinct().sortedBy { it.start }
            val positions = sortedSegments.map {
                (it.start - valueRange.start) * 100f / rangeSize * widthPx / 100f
            }
            sortedSegments.mapIndexed { index, segment ->
                val end = if (index != sortedSegments.lastIndex) positions[index + 1] else widthPx
                TrackSegment(segment.label, positions[index], end, segment.color)
            }
        }

        // Keyed on thumbValue, not value, so the reported segment follows the thumb even when it
        // is drawn apart from the value.
        LaunchedEffect(thumbValue, segments) {
            // Takes the entry with the highest start at or below thumbValue, whatever the order
            // given. It is null when the list is empty or thumbValue lies below every start.
            state.currentSegment = segments.sortedBy { it.start }.lastOrNull { it.start <= thumbValue }
        }

        val valuePx = remember(value, widthPx, valueRange) {
            valueToPx(value, widthPx, valueRange)
        }
        val thumbPx = remember(thumbValue, widthPx, valueRange) {
            // Reuses valuePx when the thumb sits on the value, saving a second conversion.
            if (thumbValue == value) valuePx else valueToPx(thumbValue, widthPx, valueRange)
        }
        val bufferedPx = remember(bufferedValue, widthPx, valueRange) {
            valueToPx(bufferedValue, widthPx, valueRange)
        }
        // Pixel jump set by a press and used up by the next delta.
        val pressOffset = remember { mutableStateOf(0f) }
        // Running pixel position of the pointer along the track; it is kept unclamped and only
        // coerced when turned into a value.
        val rawOffset = remember { mutableStateOf(0f) }
        val scope = rememberCoroutineScope()
        val draggableState = state.draggableState

        // Example: widthPx 280, range 0..10, rawOffset 100, pressOffset 0 and delta 40 give
        // rawOffset 140 and value 0 + 140 / 280 * 10 = 5.0. A rawOffset past 280 still reports 10.
        LaunchedEffect(widthPx, valueRange) {
            state.onDelta = { delta ->
                rawOffset.value = rawOffset.value + delta + pressOffset.value
                pressOffset.value = 0f
                val offsetInTrack = rawOffset.value.coerceIn(0f, widthPx)
                onValueChangeState.value(
                    valueRange.start + offsetInTrack / widthPx * (valueRange.endInclusive - valueRange.start)
                )
            }
        }

        // These keys restart gesture detection when the geometry, direction, enabled flag or
        // interaction source change, so onPress never works with stale sizes.
        val press = Modifier.pointerInput(
            valueRange,
            widthPx,
            fullWidth,
            isRtl,
            enabled,
            thumbRadius.value,
            interactionSource
        ) {
            detectTapGestures(
                onPress = { position ->
                    val target = if (isRtl) {
                        // In RTL the touch is measured from the right edge: fullWidth 300, x 50
                        // and radius 10 give target 240.
                        fullWidth - position.x - thumbRadiusPx
                    } else {
                        position.x - thumbRadiusPx
                    }
                    pressOffset.value = target - rawOffset.value
                    try {
                        // The stored pressOffset stays pending until the pointer is released, so a
                        // drag that follows the press starts from the pressed point.
                        awaitRelease()
                    } catch (e: GestureCancellationException) {
                        // A cancelled gesture clears the pending jump so a later drag does not
                        // leap to where the press was.
                        pressOffset.value = 0f
                    }
                },
                onTap = {
                    scope.launch {
                        // dragBy(0f) runs a drag with zero delta, so any movement it causes comes
                        // from the pressOffset that onPress stored.
                        draggableState.drag(MutatePriority.UserInput) { dragBy(0f) }
                        // Runs only after the drag block returns, so the finished callback sees
                        // the value already updated.
                        onValueChangeFinishedState.value?.invoke()
                    }
                }
            )
        }
        // reverseDirection flips deltas in RTL so they match the mirrored track; dragging reports
        // finishing through the onValueChangeFinished captured in this composition, not the
        // updated state.
        val drag = Modifier.draggable(
            state = draggableState,
            orientation = Orientation.Horizontal,
            interactionSource = interactionSource,
            onDragStopped = { onValueChangeFinished?.invoke() },
            reverseDirection = isRtl,
        )

        // A disabled slider gets no press or drag modifier, so it ignores pointer input;
        // startFraction is clamped so the bars cannot start outside the track.
        SliderImpl(
            modifier = if (enabled) press.then(drag) else Modifier,
            widthPx = widthPx,
            valuePx = valuePx,
            thumbPx = thumbPx,
            startFraction = startFraction.coerceIn(0f, 1f),
            bufferedPx = bufferedPx,
            enabled = enabled,
            segments = trackSegments,
            colors = colors,
            dimensions = dimensions,
            interactionSource = interactionSource,
        )
    }
}

/**
 * The offset lambda is read during layout, so moving the thumb repositions it without recomposing.
 * Its left edge sits at the thumb offset, which puts its center one radius further right, where
 * the translated track is drawn. The ripple radius comes from the default ThumbRadius, not from
 * dimensions.
 */
@Composable
internal fun SliderThumb(
    offset: () -> Float,
    dimensions: SliderDimensions,
    colors: SliderColors,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
) {
    Box(
        modifier = Modifier
            .offset { IntOffset(offset().toInt(), 0) }
            .indication(
                interactionSource,
                ripple(bounded = false, radius = SegmentedSliderDefaults.ThumbRadius)
            )
            .hoverable(interactionSource)
            .size(dimensions.thumbRadius().value * 2)
            .clip(CircleShape)
            .background(colors.thumbColor(enabled).value)
    )
}

/**
 * Paints in order: segment track or plain track, buffered bar, active bar, then cleared gaps
 * between segments. Later drawing lies over earlier drawing, and the clears cut through all of it.
 */
@Composable
internal fun SliderTrack(
    modifier: Modifier,
    enabled: Boolean,
    segments: List<TrackSegment>,
    colors: SliderColors,
    widthPx: Float,
    valuePx: Float,
    startFraction: Float,
    bufferedPx: Float,
    dimensions: SliderDimensions,
) {
    val inactiveTrackColor = colors.inactiveTrackColor(enabled)
    val activeTrackColor = colors.activeTrackColor(enabled)
    val bufferedTrackColor = colors.bufferedTrackColor()
    val thumbRadius = dimensions.thumbRadius()
    val trackWidth = dimensions.trackWidth()
    val activeTrackWidth = dimensions.activeTrackWidth()
    val thumbTrackGapSize = dimensions.thumbTrackGapSize()
    // The layer from GraphicsLayerLambda gives the canvas its own offscreen buffer, so
    // BlendMode.Clear below erases only what this canvas drew.
    Canvas(modifier = modifier.graphicsLayer(GraphicsLayerLambda)) {
        val isRtl = layoutDirection == LayoutDirection.Rtl
        val thumbRadiusPx = thumbRadius.value.toPx()
        // Shifts x = 0 to one thumb radius from the left, where the thumb center sits at the track
        // start.
        translate(left = thumbRadiusPx) {
            // With no segments the whole track is one inactive line with round caps at both ends.
            if (segments.isEmpty()) {
                drawLine(
                    color = inactiveTrackColor.value,
                    start = Offset(mirrorIfRtl(0f, widthPx, isRtl), center.y),
                    end = Offset(mirrorIfRtl(widthPx, widthPx, isRtl), center.y),
                    strokeWidth = trackWidth.value.toPx(),
                    cap = StrokeCap.Round,
                )
            } else {
                for (index in segments.indices) {
                    val segment = segments[index]
                    // Color.Unspecified on a segment falls back to the inactive track color.
                    val color = if (segment.color == Color.Unspecified) inactiveTrackColor.value else segment.color
                    val startX = mirrorIfRtl(segment.start, widthPx, isRtl)
                    val endX = mirrorIfRtl(segment.end, widthPx, isRtl)
                    val strokeWidth = trackWidth.value.toPx()
                    // Only the outer ends of the track are rounded; inner segment joints stay
                    // square.
                    val startCap = if (index == 0) StrokeCap.Round else null
                    val endCap = if (index == segments.lastIndex) StrokeCap.Round else null
                    val start = Offset(startX, center.y)
                    val end = Offset(endX, center.y)
                    // The end cap is drawn separately, so the line stops one stroke width earlier
                    val lineEnd = if (endCap != null) end.copy(x = if (isRtl) end.x + strokeWidth else end.x - strokeWidth) else end
                    // The inset moves the origin right by half the stroke width for every segment
                    // line and cap drawn inside it.
                    inset(horizontal = strokeWidth / 2) {
                        drawLine(
                            color = color,
                            start = start,
                            end = lineEnd,
                            strokeWidth = strokeWidth,
                            cap = StrokeCap.Butt,
                        )
                        // The start cap is a half disc at start, on the side facing away from end.
                        if (startCap != null) {
                            drawTrackCap(color, start, end, strokeWidth, startCap)
                        }
                        if (endCap != null) {
                            // Passing start as the reference turns the end cap away from the
                            // segment. Example: stroke 4 and end.x 280 in LTR put lineEnd at 276,
                            // and the half disc spans 276 to 278.
                            drawTrackCap(color, lineEnd, start, strokeWidth, endCap)
                        }
                    }
                }
            }

            // Both bars begin at the same startPx; the active bar is drawn after the buffered one
            // so it shows on top.
            val startPx = widthPx * startFraction
            drawLine(
                color = bufferedTrackColor.value,
                start = Offset(mirrorIfRtl(startPx, widthPx, isRtl), center.y),
                end = Offset(mirrorIfRtl(bufferedPx, widthPx, isRtl), center.y),
                strokeWidth = activeTrackWidth.value.toPx(),
                cap = StrokeCap.Round,
            )
            drawLine(
                color = activeTrackColor.value,
                start = Offset(mirrorIfRtl(startPx, widthPx, isRtl), center.y),
                end = Offset(mirrorIfRtl(valuePx, widthPx, isRtl), center.y),
                strokeWidth = activeTrackWidth.value.toPx(),
                cap = StrokeCap.Round,
            )

            // Clears a gap at the end of every segment but the last one
            for (index in segments.indices) {
                // The last segment has no following segment, so no gap is cut after it.
                if (index == segments.lastIndex) break
                val segment = segments[index]
                // The gap covers the last thumbTrackGapSize pixels before the segment's end,
                // mirrored in RTL.
                val gapStartX = mirrorIfRtl(segment.end - thumbTrackGapSize.value.toPx(), widthPx, isRtl)
                val gapEndX = mirrorIfRtl(segment.end, widthPx, isRtl)
                val strokeWidth = trackWidth.value.toPx()
                // The color does not matter under BlendMode.Clear; the stroke is 2 px wider than
                // the track so the cleared band spans its full height.
                drawLine(
                    color = Color.Black,
                    start = Offset(gapStartX, center.y),
                    end = Offset(gapEndX, center.y),
                    strokeWidth = strokeWidth + 2,
                    blendMode = BlendMode.Clear,
                )
            }
        }
    }
}


/**
 * Lays the track and thumb over each other in a Box one thumb diameter tall, both aligned to the
 * start edge.
 */
@Composable
internal fun SliderImpl(
    modifier: Modifier,
    widthPx: Float,
    valuePx: Float,
    thumbPx: Float,
    startFraction: Float,
    bufferedPx: Float,
    enabled: Boolean,
    segments: List<TrackSegment>,
    colors: SliderColors,
    dimensions: SliderDimensions,
    interactionSource: MutableInteractionSource,
) {

    // composed lets the modifier read dimensions.thumbRadius(), which is called inside
    // composition.
    Box(
        modifier = modifier.composed {
            // The height is one thumb diameter, read inside composition from dimensions.
            val thumbRadius = dimensions.thumbRadius()
            Modifier.height(thumbRadius.value * 2)
        },
        contentAlignment = Alignment.CenterStart
    ) {
        SliderTrack(
            modifier = Modifier.fillMaxSize(),
            enabled = enabled,
            segments = segments,
            colors = colors,
            widthPx = widthPx,
            valuePx = valuePx,
            startFraction = startFraction,
            bufferedPx = bufferedPx,
            dimensions = dimensions,
        )
        // Placed after the track so the thumb draws above it.
        SliderThumb(
            offset = { thumbPx },
            dimensions = dimensions,
            colors = colors,
            enabled = enabled,
            interactionSource = interactionSource,
        )
    }

}

/**
 * Draws only the cap shape at start, turned by the direction toward end; the line between the two
 * points is left to the caller.
 */
fun DrawScope.drawTrackCap(
    color: Color,
    start: Offset,
    end: Offset,
    width: Float,
    cap: StrokeCap
) {
    when (cap) {
        // A butt cap adds nothing beyond the line itself.
        StrokeCap.Butt -> {

        }

        StrokeCap.Round -> {
            // The arc box is width by width with start at its center, so the half disc has the
            // stroke's radius.
            val radius = width / 2
            // Draws the half disc on the side of start away from end: the left-hand half when end
            // lies to the right, the right-hand half otherwise.
            drawArc(
                color = color,
                startAngle = if (end.x > start.x) 90f else -90f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = start - Offset(radius, radius),
                size = Size(width, width)
            )

        }

        // A square of side width centered on start, rotated to the line's direction, so half of it
        // reaches back past start.
        StrokeCap.Square -> {
            val radius = width / 2
            val cornerOffset = Offset(radius, radius)
            val capSize = Size(width, width)
            val direction = end - start
            // atan2 gives the line's angle in radians, 0 along +x; rotate below needs degrees.
            val angle = atan2(direction.y, direction.x)
            // 57.29578 converts radians to degrees
            rotate(degrees = angle * 57.29578f, pivot = start) {
                drawRect(
                    color = color,
                    topLeft = start - cornerOffset,
                    size = capSize
                )
            }
        }
    }
}
