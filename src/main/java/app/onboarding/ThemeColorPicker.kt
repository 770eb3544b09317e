/*
 * Onboarding section that lets the user pick a theme color. It holds the shown color in one
 * remembered state, seeded from the saved token. That state goes to every swatch, so a tap
 * recolors the heading at once. A horizontal row lists the view model's theme colors, followed by
 * a small note.
 */
package app.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color as ComposeColor
import dimens.scaledSp
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import android.graphics.Color
import androidx.compose.material3.Text

@Composable
fun ThemeColorPicker(
    settingViewModel: SettingViewModel
) {
    val context = LocalContext.current
    // Remembered so that recomposition keeps the user's pick instead of rereading the token;
    // parseColor throws if the token is not a valid color string.
    val selectedColor = remember {
        mutableStateOf(Color.parseColor(settingViewModel.getToken()))
    }
    val colors = settingViewModel.themeColors
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 12.dp)
    ) {
        // The heading is drawn in the selected color, so it previews each pick.
        Text(
            text = "Pilih\nWarna Tema",
            color = ComposeColor(selectedColor.value),
            fontSize = scaledSp(35),
            lineHeight = 50.sp,
        )
        Spacer(modifier = Modifier.height(15.dp))
        LazyRow(modifier = Modifier.wrapContentSize()) {
            // One item per theme color, addressed by index.
            items(
                colors.size,
                contentType = ColorItemContentType(colors),
            ) { index ->
                ColorItemContent(colors, selectedColor, settingViewModel, index)
            }
        }

        Text(
            text = "*Warna bisa diubah lagi di setting",
            color = ComposeColor.Gray,
            fontSize = scaledSp(8),
        )
    }
}
