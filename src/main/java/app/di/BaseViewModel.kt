/*
 * Gives view models field-injected services, a token read from preferences, an auth-state flow
 * scoped to the view model, and Google one-tap, sign-in and sign-out actions. Each action runs in
 * viewModelScope, sets its AuthManager state to Loading, then replaces it with the repository's
 * result, so screens read progress from AuthManager rather than from a return value. The injected
 * fields are lateinit and throw if read before injection.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiService
import app.data.AuthRepository
import app.data.SettingsStore
import app.local.LocalStore
import app.model.AuthManager
import app.model.Result
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.firebase.auth.FirebaseUser
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {
    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var preferences: SettingsStore

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var signInClient: SignInClient

    @Inject
    lateinit var localStore: LocalStore

    //helper update state
    companion object {
        /**
         * Wraps an existing UiResult as the initial value of a new MutableStateFlow.
         */
        fun <T> UiResult<T>.toStateFlow(): MutableStateFlow<UiResult<T>> =
            MutableStateFlow(this)
    }

    /**
     * The stored theme colour, as "#rrggbb".
     */
    open fun getToken(): String = preferences.getToken()

    fun observeAuth(): StateFlow<FirebaseUser?> =
        authRepository.getAuthState(viewModelScope)

    fun oneTapSignIn() {
        viewModelScope.launch {
            // If the scope is cancelled before the call returns, the state stays Loading.
            AuthManager.oneTapState = Result.Loading
            val state = authRepository.onTapSignIn()
            AuthManager.oneTapState = state
        }
    }

    fun signInWithGoogle(
        googleCredential: SignInCredential
    ) {
        viewModelScope.launch {
            AuthManager.signInWithGoogleState = Result.Loading
            val signInWithGoogleResponse = authRepository.signIn(googleCredential)
            AuthManager.signInWithGoogleState = signInWithGoogleResponse
        }
    }

    fun signOut() {
        viewModelScope.launch {
            AuthManager.signOutState = Result.Loading
            val signOutResponse = authRepository.signOut()
            AuthManager.signOutState = signOutResponse
        }
    }

    val logTag = "glh"
}
