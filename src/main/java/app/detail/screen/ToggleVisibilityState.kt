/*
 * Click handler that inverts the given Boolean state on each call.
 */
package app.detail.screen

import androidx.compose.runtime.MutableState

class ToggleVisibilityState(
    private val flag: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        flag.value = !flag.value
    }
}
