/*
 * Fills a lazy list with one item per episode. Each item is drawn by WatchItemContent, and its
 * content type comes from WatchItemLambda.
 */
package app.watch.screen

import androidx.compose.foundation.lazy.LazyListScope
import app.model.DetailModelResponse
import com.dradavel.donghub.model.WatchModelResponse

class WatchEpisodeRowBuilder(
    private val episodes: DetailModelResponse?,
    private val onEpisodeClick: (Int) -> Unit,
    private val response: WatchModelResponse,
    private val selectedId: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Null details or a null episode list give an empty list, so no items are added.
        val items = episodes?.episode ?: arrayListOf()
        val itemKey = WatchItemLambda(items)
        val itemContent = WatchItemContent(items, onEpisodeClick, response, selectedId)
        // Indices run from 0 to size minus 1, and each one is passed both to the content and to
        // the content type lookup.
        scope.items(items.size, contentType = itemKey) { index ->
            itemContent.Content(index)
        }
    }
}
