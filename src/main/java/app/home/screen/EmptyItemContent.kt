package app.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.episode.EpisodeCard

class EmptyItemContent(
    private val coroutineScope: Int
) {
    /**
     * coroutineScope is passed as the card colour, and the card always shows loading with taps ignored.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        EpisodeCard(
            color = coroutineScope,
            isLoading = true,
            onClick = NoOpIntAction
        )
    }
}
