/*
 * Supplies one shared factory that builds a wave header view with its start and close colors both
 * set to the header color.
 */
package app.history.ui

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.scwang.wave.MultiWaveHeader
import theme.HeaderColor

object WaveHeaderFactory {
    val instance: (Context) -> MultiWaveHeader = {
        val waveHeader = MultiWaveHeader(it)
        waveHeader.apply {
            startColor = HeaderColor.toArgb()
            closeColor = HeaderColor.toArgb()
        }
    }
}
