package account.logout

import B8.m_2
import w.E0_2

class DrawScrollbarLambda(
    val `$scrollState`: E0_2,
    val `$scrollbarColor`: Long
) : m_2<Unit>(5), A8.s_2<l0.f_2, Boolean, Boolean, j0.K_2, A8.a_2<Float>, Unit> {
    /**
     * Orientation is fixed to Vertical, so visibleSize is always taken from i0.f_2.b.
     */
    val orientation: app.gestures.drag.U_2 = app.gestures.drag.U_2.Vertical

    override fun d(
        `$this$drawScrollbar`: l0.f_2,
        reverseScrolling: Boolean,
        elevation: Boolean,
        shape: j0.K_2,
        forceColorsAreInverted: A8.a_2<Float>
    ) {
        // Nothing is drawn unless d.d() is above 0. This also keeps totalSize above 0 for the
        // divisions below.
        if (`$scrollState`.d.d() > 0) {
            val visibleSize: Float = if (orientation === app.gestures.drag.U_2.Horizontal) {
                i0.f_2.d(`$this$drawScrollbar`.c())
            } else {
                i0.f_2.b(`$this$drawScrollbar`.c())
            }
            val totalSize = visibleSize + `$scrollState`.d.d()
            // Example: visible 400 and extra 600 give total 1000, ratio 0.4 and a thumb 160 long.
            // An offset of 300 puts the thumb at 400 × 0.3 = 120.
            val ratio = visibleSize / totalSize
            val scrollOffset = `$scrollState`.a_5.d()
            val thumbOffset = visibleSize * (scrollOffset / totalSize)
            drawScrollbar(
                `$this$drawScrollbar`, orientation, reverseScrolling, elevation,
                `$scrollbarColor`,
                forceColorsAreInverted,
                visibleSize * ratio, thumbOffset
            )
        }
    }
}
