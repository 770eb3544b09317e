package app.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.components.HomeSectionCard

class EmptyItemContent(
    private val coroutineScope: Int
) {
    /**
     * coroutineScope is passed as cardSize, and the card always shows loading with taps ignored.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        HomeSectionCard(
            cardSize = coroutineScope,
            isLoading = true,
            onClick = NoOpIntAction
        )
    }
}
