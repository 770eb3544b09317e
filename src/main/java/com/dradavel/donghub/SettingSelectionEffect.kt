/*
 * Syncs the settings view model's selection flags with stored values, editing both lists in place.
 * Nothing changes when the token is null or a stored value is missing from its list.
 */
package com.dradavel.donghub

import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel

internal suspend fun SettingSelectionEffect(viewModel: SettingViewModel) {
   val token = viewModel.getToken()
    if (token != null) {
        val colors = viewModel.themeColors
        val selectedColorsTokens = colors.map { it.color }
        // All colour flags are cleared only when the token matches some colour, so an unknown
        // token leaves the current selection as it was.
        if (selectedColorsTokens.contains(viewModel.getToken())) {
            colors.forEach { it.selected = false }
            colors.apply {
                val index = indexOfFirst {
                    it.color == viewModel.getToken()
                }
                this[index] = this[index].copy(selected = true)
            }
        }
    }
    val resolutions = viewModel.resolutions
    val selectedResolutions = resolutions.map { it.first }
    if (selectedResolutions.contains(viewModel.preferences.getDefaultQualityVideo())) {
        // Pairs are immutable, so each flag is cleared by writing back a copy; for example
        // [(q1,true),(q2,false)] with default q2 becomes all false, then index 1 becomes
        // (q2,true).
        for (i in resolutions.indices) resolutions[i] = resolutions[i].copy(second = false)
        resolutions.apply {
            val index = indexOfFirst {
                it.first == viewModel.preferences.getDefaultQualityVideo()
            }
            this[index] = this[index].copy(second = true)
        }
    }
}
