/*
 * Click handler that stores "DMCA Owner" in the shared reason.
 */
package account.logout

import androidx.compose.runtime.MutableState

class SetDmcaOwnerMessage(val state: MutableState<String>) : () -> Unit {
    override fun invoke() {
        state.value = "DMCA Owner"
    }
}
