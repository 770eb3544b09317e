/*
 * Renders the same text and styling as CommentFieldLambda, as a composable of its own.
 */
package app.watch.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun CommentFieldOutlinedLambda() {
    Text(
        text = "Tambah Komentar...",
        fontWeight = L0.A_2.h,
        fontFamily = L0.l_2.b
    )
}
