package com.dradavel.donghub.ui.presentation.screen.catalog

import androidx.compose.runtime.mutableStateListOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.ListItemsByAlphabet
import app.model.ListItemsByAlpabetResponse

@HiltViewModel
class CatalogViewModel @Inject constructor() : BaseViewModel() {

    private val alphabetRange = 'A'..'Z'
    /**
     * Starts with one default ListItemsByAlphabet so the list is never empty before the first
     * populateSections call.
     */
    private val mutableSections = mutableStateListOf(ListItemsByAlphabet())
    val sections = mutableSections

    val catalogState by StateFlowDelegate<UiResult<ListItemsByAlpabetResponse>>(UiResult.Idle)

    fun scrollbarColor(): String = getToken()

    /** Loads the A-Z catalog into its sections. */
    suspend fun getCatalog() {
        catalogState.value = UiResult.Loading
        catalogState.value = try {
            val response = apiService.getCatalog()
            populateSections(response.body())
            if (response.code() == 200) UiResult.Success(response.body()) else UiResult.Error(code = response.code())
        } catch (e: Exception) {
            UiResult.Error(e.message)
        }
    }

    companion object {
        // Rebuilds one section per letter A..Z, then puts the "#" section first.
        @JvmStatic
        fun CatalogViewModel.populateSections(response: ListItemsByAlpabetResponse?) {
            // Clearing first makes the call repeatable: every call leaves exactly 27 sections,
            // never appending to an earlier result.
            mutableSections.clear()
            // Each letter matches exactly one branch, so sections are added in A..Z order. A null
            // response, or a null list for a letter, gives an empty section rather than a missing
            // one, so index positions stay fixed.
            alphabetRange.forEachIndexed { _, s ->
                if (s.toString() == "A") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.A ?: mutableListOf()
                )
                if (s.toString() == "B") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.B ?: mutableListOf()
                )
                if (s.toString() == "C") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.C ?: mutableListOf()
                )
                if (s.toString() == "D") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.D ?: mutableListOf()
                )
                if (s.toString() == "E") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.E ?: mutableListOf()
                )
                if (s.toString() == "F") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.F ?: mutableListOf()
                )
                if (s.toString() == "G") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.G ?: mutableListOf()
                )
                if (s.toString() == "H") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.H ?: mutableListOf()
                )
                if (s.toString() == "I") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.I ?: mutableListOf()
                )
                if (s.toString() == "J") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.J ?: mutableListOf()
                )
                if (s.toString() == "K") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.K ?: mutableListOf()
                )
                if (s.toString() == "L") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.L ?: mutableListOf()
                )
                if (s.toString() == "M") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.M ?: mutableListOf()
                )
                if (s.toString() == "N") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.N ?: mutableListOf()
                )
                if (s.toString() == "O") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.O ?: mutableListOf()
                )
                if (s.toString() == "P") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.P ?: mutableListOf()
                )
                if (s.toString() == "Q") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.Q ?: mutableListOf()
                )
                if (s.toString() == "R") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.R ?: mutableListOf()
                )
                if (s.toString() == "S") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.S ?: mutableListOf()
                )
                if (s.toString() == "T") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.T ?: mutableListOf()
                )
                if (s.toString() == "U") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.U ?: mutableListOf()
                )
                if (s.toString() == "V") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.V ?: mutableListOf()
                )
                if (s.toString() == "W") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.W ?: mutableListOf()
                )
                if (s.toString() == "X") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.X ?: mutableListOf()
                )
                if (s.toString() == "Y") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.Y ?: mutableListOf()
                )
                if (s.toString() == "Z") mutableSections += ListItemsByAlphabet(
                    s.toString(),
                    response?.Z ?: mutableListOf()
                )
            }
            // Inserting at index 0 shifts every letter up by one: "#" ends at 0, "A" at 1 and "Z"
            // at 26.
            mutableSections.add(
                0, ListItemsByAlphabet(
                    "#",
                    response?.HASTAG ?: mutableListOf()
                )
            )
        }
    }
}
