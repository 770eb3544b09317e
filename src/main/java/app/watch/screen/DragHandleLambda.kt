/*
 * Renders Material 3's default bottom-sheet drag handle; the opt-in is required because
 * BottomSheetDefaults is experimental API.
 */
package app.watch.screen

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DragHandleLambda() {
    BottomSheetDefaults.DragHandle()
}
