/*
 * Adds one lazy-list item per ListColorModel to the given scope, each drawn by a new
 * SettingItemContent for its index.
 */
package app.settings.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.model.ListColorModel
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel

class SettingRowBuilder(
    private val items: List<ListColorModel>,
    private val selectedState: MutableState<Int>,
    private val viewModel: SettingViewModel
) {
    operator fun invoke(scope: LazyListScope) {
        // With key null, items are tracked by position, so reordering the list ties item state to
        // the index rather than to the entry.
        scope.items(
            count = items.size,
            key = null,
            contentType = ListItemGetter(items)
        ) { index ->
            SettingItemContent(items, selectedState, viewModel).invoke(this, index)
        }
    }
}
