package account.logout

import androidx.compose.runtime.Composable

/**
 * The logout confirmation: the confirm card with its fixed question.
 */
@Composable
fun LogoutConfirmCard(
    buttonColor: Int,
    onConfirm: () -> Unit,
    onDismiss: (Boolean) -> Unit,
) = ConfirmMessageCard("Ingin keluar dari akun ini ?", buttonColor, onConfirm, onDismiss)
