/*
 * Each invoke passes the captured view model, modifier, activities, player and UI state to
 * showCommentInput, with the same shape as the other comment-area wrappers.
 */
package app.watch.screen

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.dradavel.donghub.ui.presentation.screen.watch.WatchUiState
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel

@OptIn(ExperimentalLayoutApi::class)
@UnstableApi
class AnimatedCommentAreaLambdaC(
    val viewModel: WatchViewModel,
    val modifier: Modifier,
    val context: Context,
    val activity: Activity,
    val player: ExoPlayer?,
    val changed: Int,
    val uiState: WatchUiState,
    val parentChanged: Int
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    /**
     * Requires context to be an Activity, or the cast fails with ClassCastException. For
     * parentChanged = 0x1F0, shr 3 masked by 0xe gives 0xE, and shl 9 masked by 0x70000 gives
     * 0x30000.
     */
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, flags: Int) {
        // Compose change flags derived from the enclosing call's flags
        showCommentInput(viewModel, modifier, context as Activity, activity, player, changed, uiState, composer,
            0x209240 or WatchViewModel.stable or ((parentChanged shr 3) and 0xe) or ((parentChanged shl 9) and 0x70000))
    }
}
