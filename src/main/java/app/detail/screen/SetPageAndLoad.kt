/*
 * Switches the detail screen to another page: detailState is reset to Idle, the new page is
 * stored, and only then is getDetail called.
 */
package app.detail.screen

import app.di.BaseViewModel.Companion.toStateFlow
import app.di.UiResult
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

class SetPageAndLoad(private val viewModel: DetailViewModel) : (Int) -> Unit {
    override fun invoke(page: Int) {
        viewModel.detailState = UiResult.Idle.toStateFlow()
        viewModel.page = page
        viewModel.getDetail()
    }
}
