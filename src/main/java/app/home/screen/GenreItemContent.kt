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

class GenreItemContent(
    private val lazyListState: List<HomeModelResponse.LatestCompleted>,
    private val coroutineScope: Int,
    private val context: (Int) -> Unit
) {
    /**
     * The first card gets 15 start padding and the rest get 10, all 99 wide. A null id becomes 0,
     * so clicks on such items report 0. The wrapper is rebuilt only when context changes.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val anime = lazyListState[index]
        val title = anime.title
        val episode = anime.latestEpisode?.title
        val padding = (if (index == 0) 15 else 10).scaledDp
        val startPadding = Modifier.padding(start = padding).width(99.scaledDp)
        val number = anime.id ?: 0
        val onItemClick = remember(context) { IntCallbackWrapperAlt(context) }

        EpisodeCard(
            title,
            anime.image,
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
