/*
 * Supplies a fixed red Text label as RowScope content, the shape Button takes for its content,
 * used by the error-state retry button.
 */
package ui.webview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color.Companion.Red as SystemErrorRed

val ErrorButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "Terjadi Kesalahan, Silahkan Coba Lagi",
        color = SystemErrorRed
    )
}
