package app.onboarding

import android.graphics.Color
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.google.accompanist.pager.PagerState

/**
 * Reloads the saved theme color into [selectedColor] every time the current page changes.
 */
suspend fun ThemeColorCollector(
    pagerState: PagerState,
    settingViewModel: SettingViewModel,
    selectedColor: MutableState<Int>
) {
    // snapshotFlow emits the starting page first, so the saved color loads once at start and again
    // on every page change. collect suspends until the caller's scope is cancelled.
    snapshotFlow { pagerState.currentPage }.collect { _ ->
        selectedColor.value = Color.parseColor(settingViewModel.getToken())
    }
}
