/*
 * Supplies the detail screen's enter animation. Arriving from homeScreen, it slides in from the
 * right while fading in, both over 300 ms; any other origin returns null.
 */
package com.dradavel.donghub

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object DetailEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {

    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? {
        val route = scope.initialState.destination.route
        return if (route == "homeScreen") {
            // With a 1080 px width, the content starts at x = 1080.
            slideInHorizontally(tween(300), IntIdentityMapper) + fadeIn(tween(300))
        } else {
            null
        }
    }
}
