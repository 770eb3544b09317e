package app.settings.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel

class ChoiceRowBuilder(
    private val items: MutableList<Pair<String, Boolean>>,
    private val selectedState: MutableState<Int>,
    private val viewModel: SettingViewModel
) {
    /**
     * One item per pair, keyed by position since key is null; ChoiceItemContentType makes the
     * content type always null.
     */
    operator fun invoke(scope: LazyListScope) {
        scope.items(
            count = items.size,
            key = null,
            contentType = ChoiceItemContentType(items)
        ) { index ->
            ChoiceItemContent(items, selectedState, viewModel).invoke(this, index)
        }
    }
}
