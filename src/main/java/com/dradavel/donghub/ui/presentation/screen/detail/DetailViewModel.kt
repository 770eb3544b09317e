package com.dradavel.donghub.ui.presentation.screen.detail

import androidx.compose.runtime.mutableStateListOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.compose.runtime.mutableStateOf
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
    var stateHistory: StateFlow<UiResult<DetailModelResponse>> by StateFlowDelegate<UiResult<DetailModelResponse>>(UiResult.Idle)
    var page = 0

    private val mutableEpisodes = mutableStateListOf<DetailModelResponse.Episode>()
    val episodes = mutableEpisodes
    val selectedTitle = mutableStateOf("")

    fun getDetail(){
        // Already loaded: keep the current result
        if (detailState.value is UiResult.Success) return
        viewModelScope.launch {
            detailState = BaseViewModel.toMutableStateFlow(UiResult.Loading)
            try {
                // A null body fails this cast and, like any other exception here, ends as an Error
                // result.
                val detail = apiService.getDetail(page).body() as DetailModelResponse
                detailState = MutableStateFlow(UiResult.Success(detail))

                // Episodes are replaced only on success; after an error the list keeps what an
                // earlier load put there.
                mutableEpisodes.clear()
                detail.episode?.forEach {
                    mutableEpisodes.add(it)
                }
            }catch (ex: Exception){
                detailState = MutableStateFlow(UiResult.Error(ex.message))
            }
        }
    }
}
