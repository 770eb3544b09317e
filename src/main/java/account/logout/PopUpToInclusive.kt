/*
 * Sets the pop-up-to options so the target destination is popped too and the popped state is
 * saved.
 */
package account.logout

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        // Both pop-up-to flags are enabled
        builder.saveState = true
        builder.inclusive = true
    }
}
