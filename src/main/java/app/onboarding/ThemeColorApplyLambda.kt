/*
 * Applies a preset theme color: it shows the color at once in the shared selected-color state,
 * then saves the choice by index through the view model.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import android.graphics.Color
import app.model.ListColorModel

class ThemeColorApplyLambda(
    private val colorItem: ListColorModel,
    private val settingViewModel: SettingViewModel,
    private val colorIndex: Int,
    private val selectedColor: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedColor.value = Color.parseColor(colorItem.color)
        settingViewModel.selectTheme(colorIndex)
    }
}
