package app.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.episode.EpisodeCard

class EmptyItemContent(
    private val color: Int
) {
    /**
     * color is passed as the card colour, and the card always shows loading with taps ignored.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        EpisodeCard(
            color = color,
            isLoading = true,
            onClick = NoOpIntAction
        )
    }
}
