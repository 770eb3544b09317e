/*
 * A click handler that only calls onDismiss with false.
 */
package account.logout

class LogoutDismissAction(
    val onDismiss: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onDismiss(false)
    }
}
