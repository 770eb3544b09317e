/*
 * Holds one search result state, which starts as UiResult.Idle; it is a var, so a new flow can be
 * assigned to it.
 */
package com.dradavel.donghub.ui.presentation.screen.search

import app.di.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.di.StateFlowDelegate
import app.di.UiResult
import app.model.SearchModelResponse
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SearchViewModel @Inject constructor() : BaseViewModel() {
    var searchState: StateFlow<UiResult<List<SearchModelResponse>>> by StateFlowDelegate(UiResult.Idle)
}
