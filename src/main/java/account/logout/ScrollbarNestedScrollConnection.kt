package account.logout

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Connection to capture the scroll deltas and send trigger event to modify the alpha value of the scrollbar.
 */
class ScrollbarNestedScrollConnection(
    private val orientation: Orientation,
    private val scrollEvents: MutableSharedFlow<Unit>
) : NestedScrollConnection {
    /**
     * Only the consumed delta on this connection's axis counts. Returning Offset.Zero leaves every
     * delta to the other connections.
     */
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val delta = if (orientation == Orientation.Horizontal) consumed.x else consumed.y
        // tryEmit is used because onPostScroll cannot suspend.
        if (delta != 0f) scrollEvents.tryEmit(Unit)
        return Offset.Zero
    }
}
