/*
 * Holds the item lambda for a list of series cards: each call looks up items[index], so index must
 * be inside the list, and draws an EpisodeCard with the series image, its latest episode's title
 * as the label, no New badge and no coloured episode text. Taps reach onClick with the series id
 * through IntCallbackWrapper.
 */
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

/**
 * color is passed through unchanged to every card.
 */
class CompletedItemContent(
    private val items: List<HomeModelResponse.PopularSeries>,
    private val color: Int,
    private val onClick: (Int) -> Unit
) {
    /**
     * The first card gets 15 start padding and the rest get 10, all 99 wide. A null id becomes 0,
     * so clicks on such items report 0. The wrapper is rebuilt only when onClick changes.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val anime = items[index]
        val title = anime.title
        val episode = anime.latestEpisode?.title
        val padding = (if (index == 0) 15 else 10).scaledDp
        val startPadding = Modifier.padding(start = padding).width(99.scaledDp)
        val id = anime.id ?: 0
        val onItemClick = remember(onClick) { IntCallbackWrapper(onClick) }

        EpisodeCard(
            title,
            anime.image,
            episode,
            color,
            false,
            false,
            startPadding,
            id = id,
            onClick = onItemClick
        )
    }
}
