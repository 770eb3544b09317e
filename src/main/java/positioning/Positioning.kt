package positioning

/** A value's place on a track widthPx long, from the start of valueRange; an empty range is the start. */
fun valueToPx(value: Float, widthPx: Float, valueRange: ClosedFloatingPointRange<Float>): Float {
    val size = valueRange.endInclusive - valueRange.start
    if (size <= 0f) return 0f
    return ((value - valueRange.start) / size * widthPx).coerceIn(0f, widthPx)
}

/** In right-to-left layouts the track runs from the right edge. */
fun mirrorIfRtl(x: Float, widthPx: Float, isRtl: Boolean): Float = if (isRtl) widthPx - x else x
