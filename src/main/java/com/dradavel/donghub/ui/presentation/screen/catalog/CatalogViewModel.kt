package com.dradavel.donghub.ui.presentation.screen.catalog

import androidx.compose.runtime.mutableStateListOf
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.AlphabetItemList
import app.model.AlphabetItemsResponse

class CatalogViewModel : BaseViewModel() {

    private val alphabetRange = 'A'..'Z'
    /**
     * Starts with one default AlphabetItemList so the list is never empty before the first
     * populateSections call.
     */
    private val mutableSections = mutableStateListOf(AlphabetItemList())
    val sections = mutableSections

    val catalogState by StateFlowDelegate<UiResult<List<AlphabetItemsResponse>>>(UiResult.Idle)

    companion object {
        // Rebuilds one section per letter A..Z, then puts the "#" section first.
        @JvmStatic
        fun CatalogViewModel.populateSections(response: AlphabetItemsResponse?) {
            // Clearing first makes the call repeatable: every call leaves exactly 27 sections,
            // never appending to an earlier result.
            mutableSections.clear()
            // Each letter matches exactly one branch, so sections are added in A..Z order. A null
            // response, or a null list for a letter, gives an empty section rather than a missing
            // one, so index positions stay fixed.
            alphabetRange.forEachIndexed { _, s ->
                if (s.toString() == "A") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsA ?: mutableListOf()
                )
                if (s.toString() == "B") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsB ?: mutableListOf()
                )
                if (s.toString() == "C") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsC ?: mutableListOf()
                )
                if (s.toString() == "D") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsD ?: mutableListOf()
                )
                if (s.toString() == "E") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsE ?: mutableListOf()
                )
                if (s.toString() == "F") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsF ?: mutableListOf()
                )
                if (s.toString() == "G") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsG ?: mutableListOf()
                )
                if (s.toString() == "H") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsH ?: mutableListOf()
                )
                if (s.toString() == "I") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsI ?: mutableListOf()
                )
                if (s.toString() == "J") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsJ ?: mutableListOf()
                )
                if (s.toString() == "K") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsK ?: mutableListOf()
                )
                if (s.toString() == "L") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsL ?: mutableListOf()
                )
                if (s.toString() == "M") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsM ?: mutableListOf()
                )
                if (s.toString() == "N") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsN ?: mutableListOf()
                )
                if (s.toString() == "O") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsO ?: mutableListOf()
                )
                if (s.toString() == "P") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsP ?: mutableListOf()
                )
                if (s.toString() == "Q") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsQ ?: mutableListOf()
                )
                if (s.toString() == "R") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsR ?: mutableListOf()
                )
                if (s.toString() == "S") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsS ?: mutableListOf()
                )
                if (s.toString() == "T") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsT ?: mutableListOf()
                )
                if (s.toString() == "U") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsU ?: mutableListOf()
                )
                if (s.toString() == "V") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsV ?: mutableListOf()
                )
                if (s.toString() == "W") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsW ?: mutableListOf()
                )
                if (s.toString() == "X") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsX ?: mutableListOf()
                )
                if (s.toString() == "Y") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsY ?: mutableListOf()
                )
                if (s.toString() == "Z") mutableSections += AlphabetItemList(
                    s.toString(),
                    response?.itemsZ ?: mutableListOf()
                )
            }
            // Inserting at index 0 shifts every letter up by one: "#" ends at 0, "A" at 1 and "Z"
            // at 26.
            mutableSections.add(
                0, AlphabetItemList(
                    "#",
                    response?.itemsHash ?: mutableListOf()
                )
            )
        }
    }
}
