/*
 * Holds ready-made button labels for dialogs, each a composable lambda with a RowScope receiver
 * that renders a centred Text. The outer properties forward to the nested objects, so a caller can
 * pass them straight into a Row-based button slot.
 */
package account.logout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import theme.NavColors

object DialogButtonComposables {
    /**
     * Calling instance(this) runs the nested lambda with the same RowScope receiver, so the Text
     * lays out in the caller's row.
     */
    val yesButtonLambda: @Composable RowScope.() -> Unit = { ConfirmYesButton.instance(this) }
    val noButtonLambda: @Composable RowScope.() -> Unit = { ConfirmNoButton.instance(this) }
    val reportButtonLambda: @Composable RowScope.() -> Unit = { ReportButton.instance(this) }
    val cancelButtonLambda: @Composable RowScope.() -> Unit = { CancelButton.instance(this) }
    val saveButtonLambda: @Composable RowScope.() -> Unit = { SaveButton.instance(this) }
    /**
     * The Alt labels render the same text and colours as the plain yes and no labels.
     */
    val yesButtonAltLambda: @Composable RowScope.() -> Unit = { ConfirmYesAltButton.instance(this) }
    val noButtonAltLambda: @Composable RowScope.() -> Unit = { ConfirmNoAltButton.instance(this) }

    object ConfirmYesButton {
        /**
         * Primary colour is used for "Ya" and "Laporkan"; every other label is white.
         */
        val instance: @Composable RowScope.() -> Unit = {
            Text("Ya", color = NavColors.primary, textAlign = TextAlign.Center)
        }
    }

    object ConfirmNoButton {
        val instance: @Composable RowScope.() -> Unit = {
            Text("Tidak", color = Color.White, textAlign = TextAlign.Center)
        }
    }

    object ReportButton {
        val instance: @Composable RowScope.() -> Unit = {
            Text("Laporkan", color = NavColors.primary, textAlign = TextAlign.Center)
        }
    }

    object CancelButton {
        val instance: @Composable RowScope.() -> Unit = {
            Text("Batal", color = Color.White, textAlign = TextAlign.Center)
        }
    }

    object SaveButton {
        val instance: @Composable RowScope.() -> Unit = {
            Text("Save", color = Color.White, textAlign = TextAlign.Center)
        }
    }

    object ConfirmYesAltButton {
        val instance: @Composable RowScope.() -> Unit = {
            Text("Ya", color = NavColors.primary, textAlign = TextAlign.Center)
        }
    }

    object ConfirmNoAltButton {
        val instance: @Composable RowScope.() -> Unit = {
            Text("Tidak", color = Color.White, textAlign = TextAlign.Center)
        }
    }
}
