/*
 * Declares the sign-in contract: getAuthState exposes the current Firebase user as a StateFlow
 * kept in the given scope, onTapSignIn returns the BeginSignInResult that starts One Tap, and
 * signIn exchanges the resulting SignInCredential for an AuthResult.
 */
package app.data

import app.model.Result
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Sign-in with Google One Tap and Firebase; AuthRepositoryImpl implements it.
 */
interface AuthRepository {
    fun getAuthState(viewModelScope: CoroutineScope): StateFlow<FirebaseUser?>
    suspend fun signIn(credential: SignInCredential): Result<AuthResult?>
    suspend fun signOut(): Result<Boolean>
    suspend fun onTapSignIn(): Result<BeginSignInResult>
}
