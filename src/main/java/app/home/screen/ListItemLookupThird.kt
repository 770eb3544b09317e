package app.home.screen

// Content type of the item at the index; items all share the default null type
class ListItemLookupThird(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The value is unused, but an index outside the list still throws
        // IndexOutOfBoundsException.
        items[index]
        return null
    }
}
