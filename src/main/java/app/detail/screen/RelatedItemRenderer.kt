/*
 * Shows the related title at index as a 99-high SearchScreen.SearchInput card, with history and
 * over-background modes off and color as its popup background. Tapping it reloads the same detail
 * screen in place for the tapped value through DetailViewModel, instead of opening a new screen.
 */
package app.detail.screen

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.scaledDp
import app.episode.SearchScreen
import app.di.BaseViewModel.Companion.toStateFlow
import app.di.UiResult
import com.dradavel.donghub.model.DetailModelResponse
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

@Composable
fun LazyItemScope.RelatedItemRenderer(
    index: Int,
    items: List<DetailModelResponse.Relate>,
    color: Int,
    viewModel: DetailViewModel,
) {
    // index must be inside items, or this lookup throws before the card is drawn.
    val item = items[index]
    // First item gets wider start padding (15 vs 10 scaled); a null id is passed as 0.
    SearchScreen.SearchInput(
        title = item.title,
        image = item.image,
        popupBackGround = color,
        isOverBg = false,
        isHistoryActive = false,
        modifier =  Modifier
            .padding(start = if (index == 0) 15.scaledDp else 10.scaledDp)
            .height(99.scaledDp),
        id = item.id ?: 0,
    ) {
        // The clicked value becomes page; state goes to Idle before getDetail reloads it.
        viewModel.detailState = UiResult.Idle.toStateFlow()
        viewModel.page = it
        viewModel.getDetail()
    }
}
