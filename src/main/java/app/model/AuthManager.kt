package app.model

import Q.x1_2
import b7.q_2

object AuthManager {

  val _checkAuthPhoneNumberResponse = X.c_2.C(Result.Success(null), x1_2.a)
  private val _logInResponse = X.c_2.C(Result.Success(null), x1_2.a)
  val loginNumList = X.c_2.C(Result.Success(null), x1_2.a)

  val _isLoggedIn = X.c_2.C(Result.Success(false), x1_2.a)

  init {
    // This state is created but never kept
    X.c_2.C(Result.Success(false), x1_2.a)
  }

  val currentUser = X.c_2.C<q_2?>(null, x1_2.a)
  val _isSignedIn = X.c_2.C(false, x1_2.a)
  val _isPremium = X.c_2.C(false, x1_2.a)
  val _authState = X.c_2.C(AuthState.SignedOut, x1_2.a)

  fun updateAuthState(user: q_2?) {

    // The user and both flags are set first because the auth state below is derived from them.
    currentUser.value = user
    _isSignedIn.value = user != null
    _isPremium.value = user?.O() ?: false

    _authState.value = when {
      _isSignedIn.value as Boolean -> {
        // Premium only matters when signed in. A null user gives SignedOut with premium false.
        if (_isPremium.value as Boolean) AuthState.Authenticated else AuthState.SignedIn
      }
      else -> AuthState.SignedOut
    }
  }
}
