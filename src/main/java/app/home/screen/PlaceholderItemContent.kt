package app.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.episode.EpisodeCard

class PlaceholderItemContent(
    private val topPadding: Int
) {
    /**
     * topPadding is passed as the card colour, and the card always renders loading with taps ignored.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        EpisodeCard(
            color = topPadding,
            isLoading = true,
            onClick = NoOpIntConsumer
        )
    }
}
