/*
 * Effect body that attaches the player to the view. It returns a result that detaches it again
 * when the effect is disposed.
 */
package app.watch.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView

class PlayerEffectAction(
    private val playerView: PlayerView,
    private val player: Player,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Attach comes first, and the returned PlayerDisposable undoes only this assignment,
        // leaving the player itself unreleased.
        playerView.player = player
        return PlayerDisposable(playerView)
    }
}
