/*
 * Marks a popUpTo call as inclusive, so the target destination is popped too.
 */
package app.watch.screen

import androidx.navigation.PopUpToBuilder

object PopUpToInclusiveAction : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
