package account.logout

import androidx.compose.runtime.MutableState

class SubmitAndDismiss(
    val onTextChanged: (String) -> Unit,
    val reason: MutableState<String>,
    val onConfirm: (Boolean) -> Unit
) : () -> Unit {
    /**
     * Passes the reason as read at click time, then closes through onConfirm(false).
     */
    override fun invoke() {
        val selectedReason = reason.value
        onTextChanged(selectedReason)
        onConfirm(false)
    }
}
