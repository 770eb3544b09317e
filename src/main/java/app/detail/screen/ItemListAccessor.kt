package app.detail.screen

import com.dradavel.donghub.model.DetailModelResponse

class ItemListAccessor(
    private val items: List<DetailModelResponse.Relate>,
): (Int) -> Any? {
    // Reads the item at the index, then reports no value.
    override fun invoke(index: Int): Any? {
        // Indexing still throws when index is out of range.
        items[index]
        return null
    }
}
