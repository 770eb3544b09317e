package app.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.episode.EpisodeCard
import dimens.scaledDp
import app.model.HomeModelResponse

class MovieItemContent(
    private val lazyListState: List<HomeModelResponse.LatestEpisode>,
    private val coroutineScope: Int,
    private val context: (Int) -> Unit
) {
    /**
     * The first card gets 15 start padding and the rest get 10, all 99 wide. A null id becomes 0,
     * so clicks on such items report 0. The wrapper is rebuilt only when context changes.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val movie = lazyListState[index]
        val title = movie.title
        val episode = movie.latestEpisode?.title
        val padding = (if (index == 0) 15 else 10).scaledDp
        val startPadding = Modifier.padding(start = padding).width(99.scaledDp)
        val number = movie.id ?: 0
        val onItemClick = remember(context) { IntCallbackWrapper(context) }

        EpisodeCard(
            title,
            movie.image,
            episode,
            coroutineScope,
            false,
            false,
            startPadding,
            index = number,
            onClick = onItemClick
        )
    }
}
