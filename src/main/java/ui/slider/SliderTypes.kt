/*
 * Holds the state, colours and sizes that a segmented slider reads. SliderState passes every drag
 * delta from its DraggableState to whatever onDelta holds at that moment, so the slider must
 * install its handler before drags arrive. It also keeps the segment under the thumb as Compose
 * state, so readers recompose when it changes. SliderColors and SliderDimensions hand their values
 * out through rememberUpdatedState, and SegmentedSliderDefaults builds both from a few defaults.
 */
package ui.slider

import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Drag deltas go to onDelta, which the slider installs; currentSegment is the one under the thumb. */
class SliderState {
    /**
     * Starts as a no-op, so deltas that arrive before the slider replaces it are dropped.
     */
    var onDelta: (Float) -> Unit = {}
    /**
     * The lambda reads onDelta on each call rather than when it is built, so assigning a new
     * onDelta later takes effect for this same DraggableState.
     */
    val draggableState = DraggableState { onDelta(it) }
    /**
     * Null until something assigns it, and backed by mutableStateOf so composables reading it
     * recompose when it changes.
     */
    var currentSegment by mutableStateOf<SliderSegment?>(null)
}

/** A coloured stretch of the track from start (a value in the slider's range). */
data class SliderSegment(val start: Float, val label: String = "", val color: Color = Color.Unspecified)

/** A segment placed on the track, start and end in pixels. */
data class TrackSegment(val label: String, val start: Float, val end: Float, val color: Color)

/**
 * Colours are chosen by the enabled flag: when disabled, the thumb, active track and inactive
 * track all take the single disabled colour.
 */
class SliderColors(
    private val thumb: Color,
    private val activeTrack: Color,
    private val inactiveTrack: Color,
    private val bufferedTrack: Color,
    private val disabled: Color,
) {
    @Composable
    fun thumbColor(enabled: Boolean): State<Color> = rememberUpdatedState(if (enabled) thumb else disabled)

    @Composable
    fun activeTrackColor(enabled: Boolean): State<Color> = rememberUpdatedState(if (enabled) activeTrack else disabled)

    @Composable
    fun inactiveTrackColor(enabled: Boolean): State<Color> = rememberUpdatedState(if (enabled) inactiveTrack else disabled)

    /**
     * Takes no enabled flag, so the buffered stretch keeps its colour even on a disabled slider.
     */
    @Composable
    fun bufferedTrackColor(): State<Color> = rememberUpdatedState(bufferedTrack)
}

/** The slider's sizes. */
class SliderDimensions(
    private val thumbRadius: Dp,
    private val trackWidth: Dp,
    private val activeTrackWidth: Dp,
    private val thumbTrackGapSize: Dp,
) {
    @Composable
    fun thumbRadius(): State<Dp> = rememberUpdatedState(thumbRadius)

    @Composable
    fun trackWidth(): State<Dp> = rememberUpdatedState(trackWidth)

    @Composable
    fun activeTrackWidth(): State<Dp> = rememberUpdatedState(activeTrackWidth)

    @Composable
    fun thumbTrackGapSize(): State<Dp> = rememberUpdatedState(thumbTrackGapSize)
}

object SegmentedSliderDefaults {
    val ThumbRadius = 6.dp

    /** The thumb and the played part take activeColor, the rest of the track trackColor. */
    fun colors(activeColor: Color = Color.White, trackColor: Color = Color.Gray) =
        SliderColors(activeColor, activeColor, trackColor, trackColor.copy(alpha = 0.6f), Color.DarkGray)

    /**
     * The whole track and the active part share trackWidth, and the gap between thumb and track is
     * fixed, so dimensions() gives a 6.dp thumb radius, 4.dp for both track widths and a 2.dp gap.
     */
    fun dimensions(thumbRadius: Dp = ThumbRadius, trackWidth: Dp = 4.dp) =
        SliderDimensions(thumbRadius, trackWidth, trackWidth, 2.dp)
}
