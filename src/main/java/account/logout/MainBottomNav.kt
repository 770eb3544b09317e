package account.logout

import android.graphics.Color
import Z8.d_2
import Z8.m_2
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dradavel.donghub.core.MainViewModel
import d3.M_2
import theme.NavColors

@Composable
fun BottomNavBar(
    navController: M_2,
    botNav: m_2,
    mainViewModel: MainViewModel
) {
    // Menu entries built from pairs of drawable resource ids
    val menuItems = arrayOf(
        d_2(2131231001, 2131230990),
        d_2(2131230998, 2131230988),
        d_2(2131231003, 2131230992),
        d_2(2131231011, 2131230991),
        d_2(2131231005, 2131230993)
    )
    
    // The factory runs once when the view is created, so later changes to brandColorHex or the
    // menu do not reach botNav.
    AndroidView(
        factory = { ctx ->
            botNav.apply {
                setBackgroundColor(NavColors.primary.toArgb())
                setNavElevation(0f)
                setElevation(0f)
                setNavBackgroundColor(NavColors.navBackground.toArgb())
                // Color.parseColor throws IllegalArgumentException when brandColorHex() returns a
                // string it cannot parse.
                setSelectedColor(Color.parseColor(mainViewModel.brandColorHex()))
                setFabBackgroundColor(NavColors.navBackground.toArgb())
                setUnSelectedColor(NavColors.unselected.toArgb())
                c(menuItems)
                setOnMenuItemClickListener(BottomNavClickListener(navController))
            }
        },
        modifier = Modifier.fillMaxWidth().padding(0.dp)
    )
}
