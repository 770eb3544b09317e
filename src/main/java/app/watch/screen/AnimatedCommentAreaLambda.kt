/*
 * Calls showCommentInput on each invoke, passing the view model, modifier, both activities,
 * player, UI state and change values captured at construction.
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
class AnimatedCommentAreaLambda(
    val viewModel: WatchViewModel,
    val modifier: Modifier,
    val context: Context,
    val activity: Activity,
    val player: ExoPlayer?,
    val changed: Int,
    val uiState: WatchUiState,
    val parentChanged: Int
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, flags: Int) {
        // context must be an Activity at run time, or the cast throws ClassCastException. In the
        // last argument, bits 4 to 6 of parentChanged move to bits 1 to 3, and bits 7 to 9 move to
        // bits 16 to 18. For example, parentChanged = 0x1F0 adds 0xE and 0x30000.
        showCommentInput(
            viewModel,
            modifier,
            context as Activity,
            activity,
            player,
            changed,
            uiState,
            composer,
            // Compose change flags derived from the enclosing call's flags
            0x209240 or WatchViewModel.stable or ((parentChanged shr 3) and 0xe) or ((parentChanged shl 9) and 0x70000)
        )
    }
}
