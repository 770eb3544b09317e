/*
 * Marks the tapped entry of viewModel.resolutions as the only selected one and saves its label as
 * the default video quality.
 */
package app.settings.ui

import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel

class SelectChoiceAction(
    private val viewModel: SettingViewModel,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val resolutions = viewModel.resolutions
        // Clearing every flag first leaves exactly one true. For example, index 2 of three entries
        // gives false, false, true.
        for (i in resolutions.indices) {
            resolutions[i] = resolutions[i].copy(second = false)
        }
        resolutions[index] = resolutions[index].copy(second = true)
        val selectedType = resolutions[index].first
        viewModel.preferences.setDefaultQualityVideo(selectedType)
    }
}
