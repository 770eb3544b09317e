/*
 * Click handler that stores the not-suitable option string in the shared reason.
 */
package account.logout

import androidx.compose.runtime.MutableState

class SetNotSuitableMessage(val state: MutableState<String>) : () -> Unit {
    override fun invoke() {
        state.value = "Konten tidak layak untuk ditampilkan"
    }
}
