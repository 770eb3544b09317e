/*
 * Configures the popUpTo step that CatalogNavAction applies. Because it is a stateless object, one
 * instance serves every navigation call.
 */
package account.logout

import androidx.navigation.PopUpToBuilder

internal object CatalogPopUpTo : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        // inclusive also removes the start destination itself. saveState keeps the popped entries'
        // state so it can be restored.
        builder.inclusive = true
        builder.saveState = true
    }
}
