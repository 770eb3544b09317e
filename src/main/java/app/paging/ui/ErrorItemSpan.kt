/*
 * A span function that gives the refresh error text a full row of the three-column paging grid.
 */
package app.paging.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Every item using this span covers 3 cells, whatever the scope.
 */
object ErrorItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(3)

}
