/*
 * Turns search queries into paged favourites for the paginate screen. Each non-null value put in
 * queryState drives a Pager of ten items per page whose sources are FavoritesPagingSource
 * instances built from apiService, the query and the signed-in user's id, and the paged result is
 * shared as a StateFlow in viewModelScope.
 */
package com.dradavel.donghub.ui.presentation.screen.paginate

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.di.BaseViewModel
import app.di.FavoritesPagingSource
import app.di.StateFlowDelegate
import app.di.UiResult
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@ExperimentalCoroutinesApi
@HiltViewModel
class PaginateViewModel @Inject constructor() : BaseViewModel() {
    lateinit var query: String
    val queryState = MutableStateFlow<String?>(null)
    val pageTitle = MutableStateFlow<String?>(null)

    var paginateState: StateFlow<UiResult<Unit>> by StateFlowDelegate<UiResult<Unit>>(UiResult.Idle)

    // A new pager is started for every non-null query
    val paginated = queryState.filterNotNull().flatMapLatest { query ->
        Pager(PagingConfig(pageSize = 10)) {
            // The Pager calls this factory for each new paging source, such as after an
            // invalidation, so the user id is read again each time.
            val userId = observeAuth().value?.uid
            FavoritesPagingSource(apiService, query, userId)
        }.flow
    }.cachedIn(viewModelScope).stateIn(viewModelScope, SharingStarted.Lazily, PagingData.empty())
}
