/*
 * Listens for taps in a pointer input scope and hides the sheet on each tap, suspending until that
 * scope is cancelled.
 */
package app.watch.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.SheetState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun tapGesture(scope: PointerInputScope, sheetState: SheetState) {
    scope.detectTapGestures(
        onTap = TapSheetLambda(sheetState)
    )
}
