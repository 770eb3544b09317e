package com.dradavel.donghub.ui.presentation.screen.setting

import androidx.compose.runtime.mutableStateListOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.ListColorModel
import app.model.LoginResponse
import app.model.AllSubsFavoriteModelResponse
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SettingViewModel @Inject constructor() : BaseViewModel() {

    /**
     * No resolution starts selected, so nothing is checked until one is chosen.
     */
    private val resolutions = mutableStateListOf(
        "360P" to false,
        "480P" to false,
        "720P" to false,
        "1080P" to false
    )
    val resolutionsView: SnapshotStateList<Pair<String, Boolean>> = resolutions


    private val themeColors = mutableStateListOf(
        ListColorModel("#39d7fe", false),
        ListColorModel("#60d165", false),
        ListColorModel("#c18aff", false),
        ListColorModel("#ffeb3c", false),
        ListColorModel("#e176d3", false),
        ListColorModel("", false)
    )
    val themeColorsView: SnapshotStateList<ListColorModel> = themeColors

    val subscribeAll: StateFlow<UiResult<AllSubsFavoriteModelResponse>> by StateFlowDelegate(UiResult.Idle)

    private var loginState: StateFlow<UiResult<LoginResponse>> by StateFlowDelegate(UiResult.Idle)

    /**
     * Replaces the whole flow rather than emitting into it, so earlier collectors keep the old
     * flow.
     */
    @JvmName("updateLoginState")
    fun setLoginState(value: StateFlow<UiResult<LoginResponse>>) {
        loginState = value
    }

    /**
     * The index must be within 0..5 or the call throws. Only the chosen entry is swapped for a
     * copy, and that color is then saved through the preference.
     */
    fun selectTheme(index: Int) {
        themeColors.forEach({
            it.selected = false
        })
        themeColors[index] = themeColors[index].copy(selected = true)
        getPreference().setThemeColor(themeColors[index].color)
    }
}
