package app.schedule.ui

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import theme.BackgroundColor
import com.scwang.wave.MultiWaveHeader

object WaveHeaderFactory : (Context) -> MultiWaveHeader {
    override fun invoke(ctx: Context): MultiWaveHeader {
        // Start and close colors match, so the wave is one solid background color.
        return MultiWaveHeader(ctx).apply {
            val color = BackgroundColor
            setStartColor(color.toArgb())
            setCloseColor(color.toArgb())
        }
    }
}
