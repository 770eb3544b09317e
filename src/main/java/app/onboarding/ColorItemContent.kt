/*
 * Renders one theme color swatch from the list and wires its two callbacks to the shared
 * selected-color state and the settings view model.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.settings.ui.ColorPickerItem
import app.model.ListColorModel
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel

@Composable
fun ColorItemContent(
    colors: List<ListColorModel>,
    selectedColor: MutableState<Int>,
    settingViewModel: SettingViewModel,
    index: Int
) {
    // The index must be within colors; an out-of-range index throws.
    val color = colors[index]
    ColorPickerItem(
        item = color,
        color = selectedColor.value,
        onCustomColor = ThemeColorSelectLambda(settingViewModel, selectedColor),
        onClick = ThemeColorApplyLambda(color, settingViewModel, index, selectedColor),
    )
}
