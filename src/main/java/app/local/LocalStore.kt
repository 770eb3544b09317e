package app.local

import javax.inject.Inject

/**
 * Local storage handed to every view model; no screen reads from it yet.
 */
class LocalStore @Inject constructor()
