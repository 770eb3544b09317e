// Stand-in for com.scwang.wave.MultiWaveHeader (not served by any registry here): a view that
// fills itself with a gradient from the start colour to the close colour, the part of the wave
// header that the splash screen sets.
package com.scwang.wave

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View

class MultiWaveHeader(context: Context) : View(context) {
    private val fill = GradientDrawable()
    // Set as properties or through the setters, as the library's Java accessors allow both
    var startColor: Int = 0
        @JvmName("startColorValue") get
        @JvmName("updateStartColor") set(color) {
            field = color
            update()
        }
    var closeColor: Int = 0
        @JvmName("closeColorValue") get
        @JvmName("updateCloseColor") set(color) {
            field = color
            update()
        }

    fun setStartColor(color: Int) {
        startColor = color
    }

    fun setCloseColor(color: Int) {
        closeColor = color
    }

    private fun update() {
        fill.colors = intArrayOf(startColor, closeColor)
        fill.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        background = fill
    }
}
