package account.logout

import androidx.navigation.PopUpToBuilder

internal object PopUpToBuilderTwo : (PopUpToBuilder) -> Unit {
    override fun invoke(navigatetwo: PopUpToBuilder) {
        // inclusive also removes the start destination itself. saveState keeps the popped entries'
        // state so it can be restored.
        navigatetwo.inclusive = true
        navigatetwo.saveState = true
    }
}
