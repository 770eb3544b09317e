/*
 * A click handler that runs onConfirm, then calls onDismiss(false).
 */
package account.logout

class LogoutConfirmAction(
    val onConfirm: () -> Unit,
    val onDismiss: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onConfirm()
        onDismiss(false)
    }
}
