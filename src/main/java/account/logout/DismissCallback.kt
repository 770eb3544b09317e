/*
 * Callback that closes by calling onDismiss with false.
 */
package account.logout

class DismissCallback(
    val onDismiss: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss(false)
    }
}
