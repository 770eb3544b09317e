package account.logout

import androidx.navigation.PopUpToBuilder

internal object PopUpToBuilderOne : (PopUpToBuilder) -> Unit {
    override fun invoke(navigateinternal: PopUpToBuilder) {
        // inclusive also removes the start destination itself. saveState keeps the popped entries'
        // state so it can be restored.
        navigateinternal.inclusive = true
        navigateinternal.saveState = true
    }
}
