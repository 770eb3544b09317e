/*
 * Holds a composable lambda that passes Modifier and 2.dp to f_2.c and hands the result to
 * J.l_2.a.
 */
package app.history.ui

import androidx.compose.foundation.layout.f_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerContent {
    val spacer: @Composable () -> Unit =
        {
            J.l_2.a(
                f_2.c(
                    Modifier,
                    2.dp
                )
            )
        }
}
