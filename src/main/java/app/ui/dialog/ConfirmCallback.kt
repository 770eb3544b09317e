/*
 * Function object that calls the wrapped confirm lambda, or does nothing when none is given.
 */
package app.ui.dialog

internal class ConfirmCallback(private val onConfirm: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        if (onConfirm != null) {
            onConfirm()
        }
    }
}
