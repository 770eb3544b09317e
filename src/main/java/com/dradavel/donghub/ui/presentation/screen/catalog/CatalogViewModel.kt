/*
 * Holds the state of the A-Z catalog screen. getCatalog sets catalogState to Loading, fetches the
 * catalog through apiService and rebuilds mutableSections from the response body. It then sets
 * catalogState to a success or error result. populateSections turns the response's per-letter
 * lists into 27 sections in the order "#", A to Z, using an empty list wherever the body or a
 * letter's list is null. mutableSections is a Compose snapshot list, so composables that read it
 * are notified as it is cleared and refilled. catalogState carries the request status separately.
 */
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

    /**
     * Holds the 26 letters A to Z. Iterating this range in populateSections fixes the order of the
     * letter sections.
     */
    private val alphabetRange = 'A'..'Z'
    /**
     * Starts with one default ListItemsByAlphabet so the list is never empty before the first
     * populateSections call.
     */
    val mutableSections = mutableStateListOf(ListItemsByAlphabet())

    /**
     * Stays Idle until getCatalog first runs. After that it moves to Loading and then to exactly
     * one OnSuccess or OnError per call.
     */
    val catalogState by StateFlowDelegate<UiResult<ListItemsByAlpabetResponse>>(UiResult.Idle)

    /** Loads the A-Z catalog into its sections. */
    suspend fun getCatalog() {
        catalogState.value = UiResult.Loading
        catalogState.value = try {
            val response = apiService.getCatalog()
            // Sections are rebuilt before the status code is checked, so they are replaced even on
            // a non-200 reply. If body() is null, every section gets an empty list.
            populateSections(response.body())
            // Only exactly 200 counts as success. Any other code, for example 201 or 204, becomes
            // OnError carrying that code.
            if (response.code() == 200) UiResult.OnSuccess(response.body()) else UiResult.OnError(code = response.code())
        } catch (e: Exception) {
            // An exception from the call or from populateSections becomes OnError with the
            // exception's message, which may itself be null.
            UiResult.OnError(e.message)
        }
    }

    companion object {
        // Rebuilds one section per letter A..Z, then puts the "#" section first.
        @JvmStatic
        fun CatalogViewModel.populateSections(response: ListItemsByAlpabetResponse?) {
            // Clearing first keeps repeated calls from appending duplicate sections. It also drops
            // the placeholder section that mutableSections starts with.
            mutableSections.clear()
            // Each letter matches exactly one of the 26 checks, so one section is added per
            // letter, in range order, and the index is ignored. For example, 'C' adds a section
            // titled "C" holding response.C, or an empty list if response or C is null.
            alphabetRange.forEachIndexed { _, letter ->
                if (letter.toString() == "A") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.A ?: mutableListOf()
                )
                if (letter.toString() == "B") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.B ?: mutableListOf()
                )
                if (letter.toString() == "C") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.C ?: mutableListOf()
                )
                if (letter.toString() == "D") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.D ?: mutableListOf()
                )
                if (letter.toString() == "E") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.E ?: mutableListOf()
                )
                if (letter.toString() == "F") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.F ?: mutableListOf()
                )
                if (letter.toString() == "G") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.G ?: mutableListOf()
                )
                if (letter.toString() == "H") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.H ?: mutableListOf()
                )
                if (letter.toString() == "I") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.I ?: mutableListOf()
                )
                if (letter.toString() == "J") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.J ?: mutableListOf()
                )
                if (letter.toString() == "K") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.K ?: mutableListOf()
                )
                if (letter.toString() == "L") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.L ?: mutableListOf()
                )
                if (letter.toString() == "M") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.M ?: mutableListOf()
                )
                if (letter.toString() == "N") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.N ?: mutableListOf()
                )
                if (letter.toString() == "O") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.O ?: mutableListOf()
                )
                if (letter.toString() == "P") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.P ?: mutableListOf()
                )
                if (letter.toString() == "Q") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.Q ?: mutableListOf()
                )
                if (letter.toString() == "R") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.R ?: mutableListOf()
                )
                if (letter.toString() == "S") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.S ?: mutableListOf()
                )
                if (letter.toString() == "T") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.T ?: mutableListOf()
                )
                if (letter.toString() == "U") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.U ?: mutableListOf()
                )
                if (letter.toString() == "V") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.V ?: mutableListOf()
                )
                if (letter.toString() == "W") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.W ?: mutableListOf()
                )
                if (letter.toString() == "X") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.X ?: mutableListOf()
                )
                if (letter.toString() == "Y") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.Y ?: mutableListOf()
                )
                if (letter.toString() == "Z") mutableSections += ListItemsByAlphabet(
                    letter.toString(),
                    response?.Z ?: mutableListOf()
                )
            }
            // Inserting at index 0 after the loop moves section "A" to index 1. The result is 27
            // sections, "#" first and then A to Z, with "#" holding the HASTAG list.
            mutableSections.add(
                0, ListItemsByAlphabet(
                    "#",
                    response?.HASTAG ?: mutableListOf()
                )
            )
        }
    }
}
