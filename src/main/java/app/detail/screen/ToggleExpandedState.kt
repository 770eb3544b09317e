/*
 * Click handler that flips the given Boolean state on every call.
 */
package app.detail.screen

import androidx.compose.runtime.MutableState

class ToggleExpandedState(
    private val flag: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        flag.value = !flag.value
    }
}
