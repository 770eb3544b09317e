/*
 * Custom color callback: it shows the picked color, clears every preset's selected flag and stores
 * the color string as the primary color preference.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import android.graphics.Color

class ThemeColorSelectLambda(
    private val settingViewModel: SettingViewModel,
    private val selectedColor: MutableState<Int>
) : (String) -> Unit {
    override fun invoke(color: String) {
        selectedColor.value = Color.parseColor(color)
        // This leaves no preset swatch marked as selected.
        settingViewModel.themeColors.forEach {
            it.selected = false
        }
        settingViewModel.preferences.setColorPrimary(color)
    }
}
