package account.logout

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.model.AuthManager
import app.model.Result

/**
 * Reacts to the Google sign-in state. Loading shows Placeholder, a success with a non-null account
 * calls onSignedIn, and a failure is logged through an effect.
 */
@Composable
fun GoogleSignIn(onSignedIn: () -> Unit) {
    when (val state = AuthManager.signInWithGoogleState) {
        is Result.Loading -> {
            Log.i("Login:GoogleSignIn", "Loading")
            Placeholder()
        }
        is Result.Success -> state.data?.let { account ->
            Log.i("Login:GoogleSignIn", "Success: $account")
            LaunchedEffect(account) { onSignedIn() }
        }
        is Result.Failure -> LaunchedEffect(state) { Log.e("Login:GoogleSignIn", "${state.e}") }
    }
}
