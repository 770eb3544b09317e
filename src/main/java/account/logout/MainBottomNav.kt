package account.logout

import android.graphics.Color
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dradavel.donghub.R
import com.dradavel.donghub.core.MainViewModel
import androidx.navigation.NavHostController
import np.com.susanthapa.curved_bottom_navigation.CbnMenuItem
import np.com.susanthapa.curved_bottom_navigation.CurvedBottomNavigationView
import theme.NavColors

@Composable
fun BottomNavBar(
    navController: NavHostController,
    botNav: CurvedBottomNavigationView,
    mainViewModel: MainViewModel
) {
    // Menu entries built from pairs of drawable resource ids
    val menuItems = arrayOf(
        CbnMenuItem(R.drawable.ic_nav_home, R.drawable.ic_nav_home_selected),
        CbnMenuItem(R.drawable.ic_nav_schedule, R.drawable.ic_nav_schedule_selected),
        CbnMenuItem(R.drawable.ic_nav_catalog, R.drawable.ic_nav_catalog_selected),
        CbnMenuItem(R.drawable.ic_nav_library, R.drawable.ic_nav_library_selected),
        CbnMenuItem(R.drawable.ic_nav_subscribe, R.drawable.ic_nav_subscribe_selected)
    )
    
    // The factory runs once when the view is created, so later changes to the theme colour or the
    // menu do not reach botNav.
    AndroidView(
        factory = { ctx ->
            botNav.apply {
                setBackgroundColor(NavColors.primary.toArgb())
                setNavElevation(0f)
                setElevation(0f)
                setNavBackgroundColor(NavColors.navBackground.toArgb())
                // Color.parseColor throws IllegalArgumentException when getToken() returns a
                // string it cannot parse.
                setSelectedColor(Color.parseColor(mainViewModel.getToken()))
                setFabBackgroundColor(NavColors.navBackground.toArgb())
                setUnSelectedColor(NavColors.unselected.toArgb())
                setMenuItems(menuItems)
                setOnMenuItemClickListener(BottomNavClickListener(navController))
            }
        },
        modifier = Modifier.fillMaxWidth().padding(0.dp)
    )
}
