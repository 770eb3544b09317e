package app.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.components.HomeSectionCard

class PlaceholderItemContent(
    private val topPadding: Int
) {
    /**
     * topPadding is passed as cardSize, and the card always renders loading with taps ignored.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        HomeSectionCard(
            cardSize = topPadding,
            isLoading = true,
            onClick = NoOpIntConsumer
        )
    }
}
