/*
 * Connects Google One Tap sign-in to Firebase Authentication behind AuthRepository. onTapSignIn
 * starts the One Tap flow, and the SignInCredential that flow yields is passed to signIn. signIn
 * turns the credential's Google ID token into a Firebase credential, then either signs in or links
 * the credential to the user who is already signed in. authLink falls back to authSignIn when the
 * credential already belongs to an account, and both hand the resulting user to AuthManager.
 * getAuthState turns Firebase's listener callbacks into a StateFlow, and signOut ends both the One
 * Tap and the Firebase sessions.
 */
package app.auth

import android.util.Log
import app.model.AuthManager
import app.model.Result
import app.data.AuthRepository
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.tasks.await

/**
 * Repository implementation for authentication operations.
 */
public class AuthRepositoryImpl(
    private val auth: FirebaseAuth,
    private val oneTapClient: SignInClient,
    signInOptions: GoogleSignInOptions,
    private val signInRequest: BeginSignInRequest
) : AuthRepository {

    /**
     * Get authentication state as StateFlow
     */
    override fun getAuthState(viewModelScope: CoroutineScope): StateFlow<FirebaseUser?> {
        // callbackFlow wraps the listener in a cold flow, and stateIn shares it in viewModelScope.
        // WhileSubscribed with no timeout keeps the listener registered only while there are
        // collectors, and auth.currentUser gives collectors a value before the first callback.
        return callbackFlow {
            val listener = FirebaseAuth.AuthStateListener { firebaseAuth ->
                trySend(firebaseAuth.currentUser)
            }
            auth.addAuthStateListener(listener)
            // awaitClose suspends the producer until collection stops, so the listener is removed
            // from auth as soon as the flow is no longer collected.
            awaitClose {
                auth.removeAuthStateListener(listener)
            }
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(),
                initialValue = auth.currentUser
            )
    }

    override suspend fun signIn(credential: SignInCredential): Result<AuthResult?> {
        val idToken = credential.googleIdToken
        // The second argument is the access token; passing null means only the ID token is used.
        val authCredential = GoogleAuthProvider.getCredential(idToken, null)

        // With no current user there is nothing to link to, so this signs in; otherwise it tries
        // to link the credential to the current account.
        return if (auth.currentUser == null) {
            authSignIn(authCredential);
        } else {
            authLink(authCredential)
        }
    }

    override suspend fun signOut(): Result<Boolean> {
        return try {
            // The One Tap sign-out is awaited first. If it throws, auth.signOut() never runs and
            // the Firebase session stays active.
            oneTapClient.signOut().await()
            auth.signOut()
            Result.Success(true)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    override suspend fun onTapSignIn(): Result<BeginSignInResult> {
        return try {
            val result = oneTapClient.beginSignIn(signInRequest).await()
            Result.Success(result)
        } catch (e: Exception) {
            // The request is retried exactly once. Only the second attempt's exception is
            // returned; the first one is discarded.
            try {
                val result = oneTapClient.beginSignIn(signInRequest).await()
                Result.Success(result)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
    }

    suspend fun authLink(credential: AuthCredential): Result<AuthResult?> {
        return try {
            val currentUser = auth.currentUser
            // If currentUser is null here, the safe calls leave authResult null. The method then
            // returns Success(null) and passes null to AuthManager.
            val linkTask = currentUser?.linkWithCredential(credential)
            val authResult = linkTask?.await()
            val user = authResult?.user
            Log.i("AuthRepository", "User: ${user?.uid}")
            AuthManager.updateAuthState(user)
            Result.Success(authResult)
        } catch (e: FirebaseAuthException) {
            val firebaseError = e.errorCode
            // Email or credential already belongs to an account
            val isAlreadyLinked = firebaseError == "ERROR_EMAIL_ALREADY_IN_USE" ||
                    firebaseError == "ERROR_CREDENTIAL_ALREADY_IN_USE"

            // Any other Firebase error code is returned as a Failure without attempting the
            // sign-in fallback.
            if (!isAlreadyLinked) {
                Result.Failure(e)
            } else {
                // Sign in with the credential instead of linking it
                Log.e("AuthRepository", "FirebaseAuthError: authLink(credential:) failed, ${e.message}")
                // Signing in replaces the current user with the account that already owns the
                // credential, and that outcome becomes this method's result.
                authSignIn(credential)
            }
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }

    suspend fun authSignIn(credential: AuthCredential): Result<AuthResult?> {
        return try {
            val signInTask = auth.signInWithCredential(credential)
            val authResult = signInTask.await()
            val user = authResult?.user
            Log.i("AuthRepository", "User: ${user?.uid}")
            // AuthManager is updated before Success is returned, so it sees the user even when the
            // caller ignores the Result.
            AuthManager.updateAuthState(user)
            Result.Success(authResult)
        } catch (e: Exception) {
            Result.Failure(e)
        }
    }
}
