package app.catalog.ui

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.scwang.wave.MultiWaveHeader
import theme.HeaderColor

// komponen header dengan background gelombang atau wave
internal val WaveHeaderFactory: (Context) -> MultiWaveHeader = { context ->
    MultiWaveHeader(context).apply {
        // memberikan warna pada header
        this.setStartColor(HeaderColor.toArgb())
        // Start and close get the same color, so the waves show no color shift.
        this.setCloseColor(HeaderColor.toArgb())
    }
}
