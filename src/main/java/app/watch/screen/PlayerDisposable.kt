package app.watch.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.ui.PlayerView

/**
 * When the disposable effect ends, detaches the media player from the player view.
 */
class PlayerDisposable(
    private val player: PlayerView,
) : DisposableEffectResult {
    override fun dispose() {
        player.player = null
    }
}
