package account.logout

import androidx.navigation.PopUpToBuilder

internal object PopUpToBuilderThree : (PopUpToBuilder) -> Unit {
    override fun invoke(navigatethree: PopUpToBuilder) {
        // inclusive also removes the start destination itself. saveState keeps the popped entries'
        // state so it can be restored.
        navigatethree.inclusive = true
        navigatethree.saveState = true
    }
}
