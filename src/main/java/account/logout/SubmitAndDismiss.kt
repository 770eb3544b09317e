package account.logout

import androidx.compose.runtime.MutableState

class SubmitAndDismiss(
    val onReport: (String) -> Unit,
    val reason: MutableState<String>,
    val onDismiss: (Boolean) -> Unit
) : () -> Unit {
    /**
     * Passes the reason as read at click time, then closes through onDismiss(false).
     */
    override fun invoke() {
        onReport(reason.value)
        onDismiss(false)
    }
}
