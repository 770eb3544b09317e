/*
 * Closes the dialog by calling setShowDialog(false) without running any confirm action.
 */
package account.logout

class DismissClickAction(  private val setShowDialog: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        setShowDialog(false)
    }
}
