/*
 * Supplies an exit animation used when the target route is homeScreen: the screen slides out to
 * the right while fading out, both over 300 ms. Any other target returns null.
 */
package com.dradavel.donghub

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

object DetailPopExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        val route = scope.targetState.destination.route
        return if (route == "homeScreen") {
            // ToIntMapper keeps the width positive, so a 1080 px width ends at x = 1080, the
            // opposite side from DetailExitTransition.
            slideOutHorizontally(tween(300), ToIntMapper) + fadeOut(tween(300))
        } else {
            null
        }
    }
}
