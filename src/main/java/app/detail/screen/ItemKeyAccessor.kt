package app.detail.screen

import com.dradavel.donghub.model.DetailModelResponse

// Content type for the genre row: reads the item, then reports none.
class ItemKeyAccessor(private val items: List<DetailModelResponse.Genres>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Out-of-range index still throws from this read.
        items[index]
        return null
    }
}
