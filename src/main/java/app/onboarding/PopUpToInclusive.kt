/*
 * Same inclusive popUpTo setting as ClearBackStackLambda, and used by NavigateToSplashLambda.
 */
package app.onboarding

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: androidx.navigation.PopUpToBuilder) {
        builder.inclusive = true
    }
}
