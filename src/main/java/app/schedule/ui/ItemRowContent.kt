/*
 * Draws one row of a lazy schedule list from a position in items. It draws a spacer 20 scaled
 * units high, then a full-width DaySection for that day, using the shared color and click handler.
 */
package app.schedule.ui

import dimens.scaledDp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.ListDaysModel

class ItemRowContent(
    val items: List<ListDaysModel>,
    val color: Int,
    val onClick: (index: Int) -> Unit
): (@Composable LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index is a position in items, and a position past the end throws.
        val item = items[index]
        // The spacer goes before every row, so the first row is also pushed down from the top.
        Spacer(modifier = Modifier.height(scaledDp(20)))
        DaySection(color = color, listDaysModel = item
            , modifier = Modifier.fillMaxWidth()
            ,onClick )
    }
}
