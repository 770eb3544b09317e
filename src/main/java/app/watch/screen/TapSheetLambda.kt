/*
 * A tap callback that sets the sheet to not visible, whatever the tap offset.
 */
package app.watch.screen

import androidx.compose.material3.SheetState
import androidx.compose.ui.geometry.Offset

internal class TapSheetLambda(private val sheetState: SheetState) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        sheetState.setVisible(false)
    }
}
