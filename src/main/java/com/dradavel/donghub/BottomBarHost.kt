package com.dradavel.donghub

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import account.logout.BottomNavBar
import com.dradavel.donghub.core.MainViewModel
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView

class BottomBarHost(
    private val navController: NavHostController,
    private val mainViewModel: MainViewModel,
    private val isMenuVisible: MutableState<Boolean>,
    private val menuState: MutableState<CurvedBottomNavigationView>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Nothing is composed while isMenuVisible is false. When it turns true, BottomNavBar is built
        // again from the current menuState value.
        if (isMenuVisible.value) {
            // Tampilkan BottomNavBar sesuai state menu saat ini
            BottomNavBar(
                navController,
                menuState.value,
                mainViewModel
            )
        }
    }
}
