/*
 * Stores each visibility flag it is given into the shared menu state.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState

class MenuVisibilitySetter(
    private val visibleState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        visibleState.value = visible
    }
}
