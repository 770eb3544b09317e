/*
 * Applies mapper to the item at a list position, which may yield any value or null.
 */
package app.schedule.ui

class IndexedNullMapper<Item>(
    private val items: List<Item>,
    private val mapper: (Item) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
