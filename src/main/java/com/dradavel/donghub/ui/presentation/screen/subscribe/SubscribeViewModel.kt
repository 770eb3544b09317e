/*
 * Supplies the subscribe screen with the paged favourites list, twenty items a page, and the
 * signed-in user.
 */
package com.dradavel.donghub.ui.presentation.screen.subscribe

import androidx.paging.Pager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.di.BaseViewModel
import app.di.FavoritesPagingSource
import app.model.Items
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SubscribeViewModel @Inject constructor() : BaseViewModel() {

    /**
     * The factory reads query each time Paging builds a new source, so a changed query only takes
     * effect once the list is refreshed. A null query is sent as an empty string.
     */
    val favorites: Flow<PagingData<Items>> = Pager(
        config = PagingConfig(
            pageSize = 20,
        ),
        pagingSourceFactory = {
            FavoritesPagingSource(
                api = apiService,
                path = "api/v1/favorite/list",
                query = query ?: ""
            )
        }
    ).flow

    var query: String? = ""

    /** One flow for the screen, which asks for it on every recomposition. */
    val currentUser: StateFlow<FirebaseUser?> by lazy { observeAuth() }
}
