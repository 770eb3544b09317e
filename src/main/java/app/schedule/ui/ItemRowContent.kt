package app.schedule.ui

import G.k_2
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.ListDaysModel

class ItemRowContent(
    val items: List<ListDaysModel>,
    val sectionIndex: Int,
    val onClick: (index: Int) -> Unit
): (@Composable LazyItemScope.(Int) -> Unit) {
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // p2 is a position in items, and a position past the end throws.
        val item = items[p2]
        // This space comes before every section, the first one included, so the sections never sit
        // flush against each other.
        Spacer(modifier = Modifier.height(k_2.f(20)))
        DaySection(color = sectionIndex, listDaysModel = item
            , modifier = Modifier.fillMaxWidth()
            ,onClick )
    }
}
