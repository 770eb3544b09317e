/*
 * Renders one color entry of a lazy list. It passes the entry, the current selected value and two
 * helpers built from the view model and selectedState to ColorPickerItem.
 */
package app.settings.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import app.model.ListColorModel
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel

class SettingItemContent(
    private val items: List<ListColorModel>,
    private val selectedState: MutableState<Int>,
    private val viewModel: SettingViewModel
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Reading selectedState here makes the item recompose whenever the selection changes. The
        // scope argument is not used.
        val selected by selectedState
        ColorPickerItem(
            item,
            selected,
            ItemModel(viewModel, selectedState),
            ColorItemAction(item, viewModel, index, selectedState)
        )
    }
}
