/*
 * Callback that sets the shared isLoading state to false on every call.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState

class ResetLoadingAction(val isLoading: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isLoading.value = false
    }
}
