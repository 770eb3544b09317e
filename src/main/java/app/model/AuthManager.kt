/*
 * Process-wide Compose states for sign-in: screens observe them, and updateAuthState derives the
 * signed-in flag, the premium flag and the overall AuthState from a single FirebaseUser.
 */
package app.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser

object AuthManager {

  /**
   * The structural equality policy means that assigning a value equal to the current one does not
   * notify readers.
   */
  val _checkAuthPhoneNumberResponse = mutableStateOf(Result.Success(null), structuralEqualityPolicy())
  private val _logInResponse = mutableStateOf(Result.Success(null), structuralEqualityPolicy())
  val loginNumList = mutableStateOf(Result.Success(null), structuralEqualityPolicy())

  val _isLoggedIn = mutableStateOf(Result.Success(false), structuralEqualityPolicy())

  init {
    // This state is created but never kept
    mutableStateOf(Result.Success(false), structuralEqualityPolicy())
  }

  val currentUser = mutableStateOf<FirebaseUser?>(null, structuralEqualityPolicy())
  val _isSignedIn = mutableStateOf(false, structuralEqualityPolicy())
  val _isPremium = mutableStateOf(false, structuralEqualityPolicy())
  val _authState = mutableStateOf(AuthState.SignedOut, structuralEqualityPolicy())

  // Results of the sign-in steps, for the screens that wait on them
  var oneTapState: Result<BeginSignInResult?> by mutableStateOf(Result.Success(null))
  var signInWithGoogleState: Result<AuthResult?> by mutableStateOf(Result.Success(null))
  var signOutState: Result<Boolean> by mutableStateOf(Result.Success(false))

  /**
   * Pass the current Firebase user, or null when signed out; the flags are written before the
   * AuthState is chosen, because that choice reads them.
   */
  fun updateAuthState(user: FirebaseUser?) {

    currentUser.value = user
    _isSignedIn.value = user != null
    // A verified email counts as premium; a null user gives false.
    _isPremium.value = user?.isEmailVerified ?: false

    // Example: an unverified user gives SignedIn, a verified one gives Authenticated, and null
    // gives SignedOut.
    _authState.value = when {
      _isSignedIn.value -> {
        if (_isPremium.value) AuthState.Authenticated else AuthState.SignedIn
      }
      else -> AuthState.SignedOut
    }
  }
}
