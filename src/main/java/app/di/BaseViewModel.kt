package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiService
import app.data.AuthRepository
import app.data.SettingsStore
import app.local.LocalStore
import app.model.AuthManager
import app.model.Result
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Dependencies are field-injected lateinit properties. Reading one before injection throws
 * UninitializedPropertyAccessException.
 */
abstract class BaseViewModel : ViewModel() {
    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var prefence: SettingsStore

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var signInClient: E5.j_2

    @Inject
    lateinit var localStore: LocalStore

    //helper update state
    companion object {
        /**
         * Wraps any UiResult in a new MutableStateFlow that starts at that value.
         */
        fun UiResult.toStateFlow(): MutableStateFlow<UiResult> =
            MutableStateFlow(this)
    }

    protected fun getToken(): String = prefence.getToken()

    fun observeAuth(): StateFlow<b7.q_2> =
        authRepository.getAuthState(viewModelScope)

    fun oneTapSignIn() {
        viewModelScope.launch {
            // Each auth action first sets its AuthManager state to Loading, then replaces it with
            // the repository result. The call runs in viewModelScope, so it is cancelled when the
            // ViewModel is cleared.
            AuthManager.oneTapState = Result.Loading
            val state = authRepository.oneTapSignIn()
            AuthManager.oneTapState = state
        }
    }

    fun signInWithGoogle(
        googleCredential: E5.k_2
    ) {
        viewModelScope.launch {
            AuthManager.signInWithGoogleState = Result.Loading
            val signInWithGoogleResponse = authRepository.signInWithGoogle(googleCredential)
            AuthManager.signInWithGoogleState = signInWithGoogleResponse
        }
    }

    fun signOut() {
        viewModelScope.launch {
            AuthManager.signOutState = Result.Loading
            val signOutRepository = authRepository.signOut()
            AuthManager.signOutState = signOutRepository
        }
    }

    val logTag = "glh"
}
