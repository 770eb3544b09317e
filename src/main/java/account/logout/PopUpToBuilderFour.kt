package account.logout

import androidx.navigation.PopUpToBuilder

internal object PopUpToBuilderFour : (PopUpToBuilder) -> Unit {
    override fun invoke(navigatefour: PopUpToBuilder) {
        // inclusive also removes the start destination itself. saveState keeps the popped entries'
        // state so it can be restored.
        navigatefour.inclusive = true
        navigatefour.saveState = true
    }
}
