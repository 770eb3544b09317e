/*
 * Runs onConfirm, then closes the dialog; an exception from onConfirm leaves it open.
 */
package account.logout

class ConfirmClickAction(
    private val onConfirm: () -> Unit,
    private val setShowDialog: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        onConfirm()
        setShowDialog(false)
    }
}
