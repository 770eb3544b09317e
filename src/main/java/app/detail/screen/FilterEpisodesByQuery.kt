/*
 * Rebuilds the shown episode list each time the query changes: an empty query restores every
 * loaded episode, any other query keeps only exact number matches.
 */
package app.detail.screen

import app.di.UiResult
import com.dradavel.donghub.model.DetailModelResponse
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

class FilterEpisodesByQuery(
    private val viewModel: DetailViewModel,
): (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.episodeQuery.value = query
        val detailList = viewModel.episodes
        detailList.clear()
        // Requires detailState to hold a success result whose data is a DetailModelResponse;
        // otherwise this cast throws after the list was already cleared.
        val detail = (viewModel.detailState.value as UiResult.OnSuccess<*>).data as DetailModelResponse
        val detailData = detail.episodes
        if (viewModel.episodeQuery.value.isEmpty()) {
            if (detailData != null) {
                detailList.addAll(detailData)
            }
        } else {
            // The match is exact text equality, so query "1" keeps number "1" but not "10"; no
            // match leaves the list empty.
            val dataSearch = detailData.orEmpty().filter { it.number == viewModel.episodeQuery.value }
            if (dataSearch.isNotEmpty()) {
                detailList.addAll(dataSearch)
            }
        }
    }
}
