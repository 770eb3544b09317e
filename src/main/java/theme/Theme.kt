package theme

import androidx.compose.material.LocalContentColor
import androidx.compose.material.darkColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.dradavel.donghub.R

/** System navigation bar colour. */
val NavBarColor = Color(0xFF1B1B24)

/** Background of the navigation host's content. */
val ColorFilterTint = Color(0xFF121218)

/** Text and surfaces of the screens */
val TextColor = Color(0xFFE6E6EB)
val SurfaceColor = Color(0xFF23232E)
val ChipBackground = Color(0xFF23232E)

/** The poster card */
val PlaceholderColor = Color(0xFF2E2E3A)
val GradientColor = Color(0xE6121218)
val EpisodeBackgroundColor = Color(0xCC121218)
val EpisodeTextColor = Color(0xFFE6E6EB)
val NewBadgeTextColor = Color(0xFF121218)

/** The detail screen */
val AppFontFamily = FontFamily(Font(R.font.title_font))
val Black = Color(0xFF000000)
val White = Color(0xFFFFFFFF)
val Primary = Color(0xFF23232E)

/** The watch screen */
val AccentColor = Color(0xFF121218)
val BackgroundColor = Color(0xFF000000)
val GreyColor = Color(0xFF9A9AA8)
val SecondaryColor = Color(0xFFE6E6EB)

/** The catalog */
val ContentColor = Color(0xFFE6E6EB)
val HeaderColor = Color(0xFF23232E)

/** The schedule's day tabs */
val SelectedTextColor = Color(0xFF121218)
val SubtitleColor = Color(0xFF9A9AA8)

/** Colours of the bottom navigation bar and of the dialogs' text on the theme colour. */
object NavColors {
    val primary = Color(0xFF121218)
    val navBackground = Color(0xFF1B1B24)
    val unselected = Color(0xFF8A8A99)
}

/**
 * The app's dark Material theme.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = Color(0xFFBE89FE),
            background = ColorFilterTint,
            surface = NavBarColor
        )
    ) {
        // The Material 2 parts (the library's tabs and history rows) take the same dark colours
        androidx.compose.material.MaterialTheme(
            colors = darkColors(primary = Color(0xFFBE89FE), background = ColorFilterTint, surface = NavBarColor)
        ) {
            CompositionLocalProvider(LocalContentColor provides TextColor, content = content)
        }
    }
}
