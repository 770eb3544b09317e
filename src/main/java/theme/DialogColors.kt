package theme

import androidx.compose.ui.graphics.Color

/** Dialogs */
val cardBackground = Color(0xFF23232E)
val textColor = Color(0xFFE6E6EB)
val accentColor = Color(0xFF7A4CC2)
val IconTint = Color(0xFF7A4CC2)

object AppColors {
    val textColor = Color(0xFFE6E6EB)
    val secondaryColor = Color(0xFF3A3A48)
    val cardBackground = Color(0xFF23232E)
    val buttonColor = Color(0xFF7A4CC2)
    val buttonBorderColor = Color(0xFFBE89FE)
}
