/*
 * Shared popUpTo setting that also removes the target destination itself.
 */
package app.detail.screen

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive:
    (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
