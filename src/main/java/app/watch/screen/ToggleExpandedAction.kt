/*
 * Flips an integer state between 0 and 3.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState

class ToggleExpandedAction(
    private val expandedState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // 0 becomes 3, and any other value becomes 0, so 3 gives 0 and 5 also gives 0.
        expandedState.value = if (expandedState.value == 0) 3 else 0
    }
}
