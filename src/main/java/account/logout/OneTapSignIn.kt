package account.logout

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.model.AuthManager
import app.model.Result
import com.google.android.gms.auth.api.identity.BeginSignInResult

/**
 * Same shape as GoogleSignIn, but reads oneTapState. On success the result is handed to onResult
 * from inside an effect, not from the body.
 */
@Composable
fun OneTapSignIn(onResult: (BeginSignInResult) -> Unit) {
    when (val state = AuthManager.oneTapState) {
        is Result.Loading -> {
            Log.i("Login:OneTap", "Loading")
            Placeholder()
        }
        is Result.Success -> state.data?.let { signInResult ->
            LaunchedEffect(signInResult) { onResult(signInResult) }
        }
        is Result.Failure -> LaunchedEffect(state) { Log.e("Login:OneTap", "${state.e}") }
    }
}
