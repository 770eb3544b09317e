/*
 * Function object that calls the wrapped dismiss lambda, or does nothing when none is given.
 */
package app.ui.dialog

internal class DismissCallback(private val onDismiss: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        if (onDismiss != null) {
            onDismiss()
        }
    }
}
