/*
 * Keeps the bottom menu in step with navigation: each destination change shows the menu only on
 * routes in menuRoutes and selects that route's item.
 */
package com.dradavel.donghub

import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView

class BottomNavListener(
    private val menuRoutes: ArrayList<String>,
    private val isMenuVisible: MutableState<Boolean>,
    private val menuState: MutableState<CurvedBottomNavigationView>,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val currentRoute = destination.route
        Log.i("Navigation", "route: $currentRoute")
        isMenuVisible.value = menuRoutes.contains(currentRoute)

        // Sinkronisasi menuState selectedItem berdasarkan route
        if (isMenuVisible.value) {
            // A route's position in menuRoutes is used as the item index, so both lists must share
            // one order; the third route selects index 2.
            val index = menuRoutes.indexOf(destination.route)
            // Selection is skipped while the menu has no items yet.
            if (menuState.value.menuItems.isNotEmpty()) {
                menuState.value.select(index)
            }
        }
    }
}
