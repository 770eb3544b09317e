/*
 * Makes the option menu visible each time it is called.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState

class ShowOptionMenuAction(
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visibleState.value = true
    }
}
