/*
 * Names the three sign-in states a user can be in.
 */
package app.model

/**
 * Where the user stands with sign-in; AuthManager derives it from the current user.
 */
enum class AuthState {
    SignedOut,
    SignedIn,
    Authenticated
}
