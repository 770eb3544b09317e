/*
 * Backs the settings screen: video quality choices, theme colour, clearing history and the
 * signed-in user. Both choice lists are snapshot lists of entries with a selected flag. A theme
 * change clears every flag, marks one copied entry and writes a colour to preferences. The last
 * colour entry is the slot for a colour picked outside the presets.
 */
package com.dradavel.donghub.ui.presentation.screen.setting

import androidx.compose.runtime.mutableStateListOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.ListColorModel
import app.model.LoginResponse
import app.model.AllSubsFavoriteModelResponse
import androidx.lifecycle.viewModelScope
import app.settings.ui.SelectChoiceAction
import app.settings.ui.deleteAllHistory
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingViewModel @Inject constructor() : BaseViewModel() {

    /**
     * Pairs of quality label and selected flag, all four unselected at start.
     */
    val resolutions = mutableStateListOf(
        "360P" to false,
        "480P" to false,
        "720P" to false,
        "1080P" to false
    )

    /**
     * The first five are presets; the last holds no colour of its own and is the entry
     * saveCustomColor marks.
     */
    val themeColors = mutableStateListOf(
        ListColorModel("#39d7fe", false),
        ListColorModel("#60d165", false),
        ListColorModel("#c18aff", false),
        ListColorModel("#ffeb3c", false),
        ListColorModel("#e176d3", false),
        ListColorModel("", false)
    )

    var subscribeAll: StateFlow<UiResult<AllSubsFavoriteModelResponse>> by StateFlowDelegate(UiResult.Idle)

    var loginState: StateFlow<UiResult<LoginResponse>> by StateFlowDelegate(UiResult.Idle)

    fun selectTheme(index: Int) {
        themeColors.forEach({
            it.selected = false
        })
        // An index past the list throws here, before preferences are touched.
        themeColors[index] = themeColors[index].copy(selected = true)
        preferences.setColorPrimary(themeColors[index].color)
    }

    /**
     * observeAuth runs once, on first read, and later reads get the same flow.
     */
    val currentUser: StateFlow<FirebaseUser?> by lazy { observeAuth() }

    /** A colour from the picker: stored as the theme, with the custom slot marked. */
    fun saveCustomColor(color: String) {
        themeColors.forEach { it.selected = false }
        themeColors[themeColors.lastIndex] = themeColors.last().copy(selected = true)
        preferences.setColorPrimary(color)
    }

    fun selectQuality(index: Int) = SelectChoiceAction(this, index)()

    fun clearHistory() {
        // Runs in viewModelScope, so a delete still running is cancelled when the view model is
        // cleared.
        viewModelScope.launch { deleteAllHistory() }
    }
}
