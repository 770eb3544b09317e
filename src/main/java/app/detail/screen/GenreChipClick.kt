/*
 * Binds one genre to a callback, so a no-argument click handler can report that genre as a name
 * and id pair.
 */
package app.detail.screen

import com.dradavel.donghub.model.DetailModelResponse

class GenreChipClick(
    private val onClick: (Pair<String, Int>) -> Unit,
    private val item: DetailModelResponse.Genres,
): () -> Unit {
    /**
     * Sends name and id; null name becomes empty, null id becomes 0.
     */
    override fun invoke() {
        onClick.invoke(Pair(item.name ?: "", item.id ?: 0))
    }
}
