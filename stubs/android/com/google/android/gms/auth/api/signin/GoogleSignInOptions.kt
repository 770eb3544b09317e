// Stand-in for play-services-auth's GoogleSignInOptions (see the One Tap stand-in in
// ../identity/Identity.kt): only the default options the app hands to its auth repository.
package com.google.android.gms.auth.api.signin

class GoogleSignInOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}
