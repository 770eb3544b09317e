/*
 * When invoked on a LazyListScope, adds one GenreChipRenderer item per genre in detail, giving
 * every chip the same colour and click callback, with ItemKeyAccessor over the genre list as
 * content type.
 */
package app.detail.screen

import androidx.compose.foundation.lazy.LazyListScope
import com.dradavel.donghub.model.DetailModelResponse

class GenreRowBuilder(
    private val detail: DetailModelResponse,
    private val color: Int,
    private val onClick: (Pair<String, Int>) -> Unit,
): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val dt = detail.genres
        // Null key tracks chips by position; one chip per genre, none when the list is empty.
        scope.items(dt.size, key = null, contentType = ItemKeyAccessor(dt)) { index ->
            GenreChipRenderer(index, dt, color, onClick)
        }
    }
}
