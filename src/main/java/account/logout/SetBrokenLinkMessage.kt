/*
 * Click handler that stores the broken-link option string in the shared reason.
 */
package account.logout

import androidx.compose.runtime.MutableState

class SetBrokenLinkMessage(val state: MutableState<String>) : () -> Unit {
    override fun invoke() {
        state.value = "Konten tidak bisa dibuka / Link Rusak"
    }
}
