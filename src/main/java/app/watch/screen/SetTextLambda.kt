/*
 * A Compose text-change callback that stores each new input in the given state.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState

private class SetTextLambda(private val textState: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(text: String) {
        textState.value = text
    }
}
