/*
 * Renders the fixed text "Tambah Komentar..." with font weight and family read from L0.
 */
package app.watch.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun CommentFieldLambda() {
    Text(
        text = "Tambah Komentar...",
        fontWeight = L0.A_2.h,
        fontFamily = L0.l_2.b
    )
}
