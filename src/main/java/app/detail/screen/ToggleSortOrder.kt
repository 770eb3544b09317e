package app.detail.screen

import androidx.compose.runtime.MutableIntState
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

class ToggleSortOrder(
    private val viewModel: DetailViewModel,
    private val iconState: MutableIntState,
): () -> Unit {
    override fun invoke() {
        // Swap between the two sort icons and flip the episode order.
        iconState.intValue = if (iconState.intValue == 2131231149) 2131231153 else 2131231149
        // Reverses in place, so it also reverses whatever filtered subset the list currently
        // holds.
        viewModel.episodes.reverse()
    }
}
