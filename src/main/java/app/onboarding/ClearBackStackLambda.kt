/*
 * Makes popUpTo inclusive, removing the target destination from the back stack too.
 */
package app.onboarding

import androidx.navigation.PopUpToBuilder

object ClearBackStackLambda : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
