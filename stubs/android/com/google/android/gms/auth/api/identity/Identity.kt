// Stand-in for Google One Tap sign-in (play-services-auth's identity API), which talks to the
// Google Play services app that the host here lacks; a sign-in service is not rebuilt. The device
// has no Google account until a test's own call puts one in Identity.account: until then
// beginSignIn fails as the real client does with no account. With one, it answers with the
// account picker's pending intent; the picker's result (that intent, handed back) gives a
// credential whose Google ID token names the account, an unsigned JWT of the form the Firebase
// Auth stand-in reads. signOut() succeeds and leaves the account on the device.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Base64
import androidx.annotation.VisibleForTesting
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object Identity {
    class Account(val uid: String, val name: String, val email: String)

    /** The Google account on the device; only a test's own call sets it. */
    @VisibleForTesting
    var account: Account? = null

    @JvmStatic
    fun getSignInClient(context: Context): SignInClient = SignInClient(context)
}

class BeginSignInRequest private constructor(val googleIdTokenRequestOptions: GoogleIdTokenRequestOptions) {
    class GoogleIdTokenRequestOptions private constructor(val isSupported: Boolean, val serverClientId: String?) {
        class Builder {
            private var supported = false
            private var serverClientId: String? = null
            fun setSupported(supported: Boolean) = apply { this.supported = supported }
            fun setServerClientId(id: String) = apply { serverClientId = id }
            /**
             * The flag is dropped, so any account on the device is offered; the real client given
             * true offers only accounts that already signed in to the app.
             */
            fun setFilterByAuthorizedAccounts(filter: Boolean) = this
            fun build() = GoogleIdTokenRequestOptions(supported, serverClientId)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    class Builder {
        private var options = GoogleIdTokenRequestOptions.builder().build()
        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions) = apply { this.options = options }
        fun build() = BeginSignInRequest(options)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class BeginSignInResult internal constructor(val pendingIntent: PendingIntent)

class SignInCredential internal constructor(val googleIdToken: String?)

class SignInClient internal constructor(private val context: Context) {
    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        val account = Identity.account
        if (account == null || !request.googleIdTokenRequestOptions.isSupported) {
            return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "Cannot find a matching credential.")))
        }
        // The payload holds only sub, name, email, email_verified and aud; a real Google ID token
        // is signed and also carries iss, iat and exp.
        val payload = JSONObject()
            .put("sub", account.uid).put("name", account.name).put("email", account.email)
            .put("email_verified", true).put("aud", request.googleIdTokenRequestOptions.serverClientId)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val token = listOf("""{"alg":"none"}""", payload.toString())
            .joinToString(".", postfix = ".") { Base64.encodeToString(it.toByteArray(), flags) }
        val picker = Intent(ACTION_PICK_ACCOUNT).setPackage(context.packageName).putExtra(EXTRA_ID_TOKEN, token)
        val pendingFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        return Tasks.forResult(BeginSignInResult(PendingIntent.getActivity(context, 0, picker, pendingFlags)))
    }

    /** The credential of the account the picker's result names; ApiException when it names none. */
    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val token = data?.getStringExtra(EXTRA_ID_TOKEN) ?: throw ApiException(Status.RESULT_INTERNAL_ERROR)
        return SignInCredential(token)
    }

    fun signOut(): Task<Void?> = Tasks.forResult(null)

    private companion object {
        const val ACTION_PICK_ACCOUNT = "com.google.android.gms.auth.api.identity.PICK_ACCOUNT"
        const val EXTRA_ID_TOKEN = "google_id_token"
    }
}
