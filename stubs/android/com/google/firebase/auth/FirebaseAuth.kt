// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served by any
// registry here). Signed out at start. A Google credential signs in the user that its ID token
// names: the token's payload (the middle part of a JWT, base64url JSON) gives sub as the uid, and
// name, email, email_verified and picture. Nothing checks the token's signature, and no server is asked.
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

open class AuthCredential internal constructor(val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val photoUrl: Uri?,
    val isEmailVerified: Boolean,
) {
    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> {
        val other = userOf(credential) ?: return Tasks.forException(invalid())
        // A credential for this same user links fine here; the real SDK refuses to link a provider
        // that is already linked, with ERROR_PROVIDER_ALREADY_LINKED.
        if (other.uid != uid) {
            return Tasks.forException(FirebaseAuthException("ERROR_CREDENTIAL_ALREADY_IN_USE", "Credential belongs to another account"))
        }
        return Tasks.forResult(AuthResult(this))
    }
}

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = mutableListOf<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        // The new listener is called at once on the calling thread; the real SDK also calls it
        // with the current state, but posts that call to the main thread.
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val user = userOf(credential) ?: return Tasks.forException(invalid())
        setUser(user)
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() = setUser(null)

    private fun setUser(user: FirebaseUser?) {
        currentUser = user
        listeners.toList().forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

private fun invalid() = FirebaseAuthException("ERROR_INVALID_CREDENTIAL", "The ID token is malformed")

private fun userOf(credential: AuthCredential): FirebaseUser? {
    val parts = credential.idToken?.split(".") ?: return null
    if (parts.size != 3) return null
    val payload = try {
        JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
    } catch (e: Exception) {
        return null
    }
    val uid = payload.optString("sub").ifEmpty { return null }
    return FirebaseUser(
        uid = uid,
        displayName = payload.optString("name").ifEmpty { null },
        email = payload.optString("email").ifEmpty { null },
        photoUrl = payload.optString("picture").ifEmpty { null }?.let(Uri::parse),
        isEmailVerified = payload.optBoolean("email_verified"),
    )
}
