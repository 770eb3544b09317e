package com.dradavel.donghub.ui.presentation.screen.detail

import androidx.compose.runtime.mutableStateListOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.google.firebase.auth.FirebaseUser
import androidx.lifecycle.viewModelScope
import app.di.BaseViewModel
import app.di.StateFlowDelegate
import app.di.UiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.dradavel.donghub.model.DetailModelResponse

@HiltViewModel
class DetailViewModel @Inject constructor() : BaseViewModel() {
    var detailState: StateFlow<UiResult<DetailModelResponse>> by StateFlowDelegate<UiResult<DetailModelResponse>>(UiResult.Idle)
    val episodeQuery = MutableStateFlow("")
    var page = 0

    val episodes = mutableStateListOf<DetailModelResponse.Episode>()
    val selectedTitle = mutableStateOf("")
    val searchQuery = mutableStateOf("")

    /** The signed-in user, or null. */
    val user: StateFlow<FirebaseUser?> by lazy { observeAuth() }

    /** Adds the series to the signed-in user's favourites on the backend, or takes it out. */
    suspend fun toggleSubscribe() {
        try {
            apiService.toggleFavorite(page, user.value?.uid)
        } catch (e: Exception) {
            Log.d(logTag, "toggleSubscribe: ${e.message}")
        }
    }

    fun getDetail(){
        // Already loaded: keep the current result
        if (detailState.value is UiResult.OnSuccess) return
        viewModelScope.launch {
            detailState = UiResult.Loading.toStateFlow()
            try {
                // A null body fails this cast and, like any other exception here, ends as an OnError
                // result.
                val detail = apiService.getDetail(page, observeAuth().value?.uid).body() as DetailModelResponse
                detailState = MutableStateFlow(UiResult.OnSuccess(detail))

                // Episodes are replaced only on success; after an error the list keeps what an
                // earlier load put there.
                episodes.clear()
                detail.episodes?.forEach {
                    episodes.add(it)
                }
            }catch (ex: Exception){
                detailState = MutableStateFlow(UiResult.OnError(ex.message))
            }
        }
    }
}
