/*
 * Runs one search request and records its outcome on the view model's searchState: Loading first,
 * then OnSuccess with the response body, or OnError. Each step assigns a new flow instead of
 * emitting into the current one.
 */
package search.ui

import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import com.dradavel.donghub.ui.presentation.screen.search.SearchViewModel
import kotlinx.coroutines.flow.MutableStateFlow

suspend fun loadSearch(model: SearchViewModel, text: String) {
    model.searchState = UiResult.Loading.toStateFlow()
    try {

        val data = model.apiService.search(text)

        // Only status 200 counts as success; any other status, even another 2xx, becomes OnError.
        if (data.code() == 200) {

            model.searchState = MutableStateFlow(UiResult.OnSuccess(data.body()))

        } else {
            model.searchState = MutableStateFlow(UiResult.OnError())
        }

    }catch (e:Exception){
        // A search cancelled by a newer one leaves the state to that one.
        if (e is kotlinx.coroutines.CancellationException) throw e
        model.searchState = MutableStateFlow(UiResult.OnError(e.message))
    }



}
