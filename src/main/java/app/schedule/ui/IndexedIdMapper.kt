/*
 * Maps a list position to the key that mapper gives for that item; a position outside the list
 * throws.
 */
package app.schedule.ui

class IndexedIdMapper<Item, Key>(
    private val items: List<Item>,
    private val mapper: (Item) -> Key,
) : (Int) -> Key {

    override fun invoke(index: Int): Key {
        return mapper(items[index])
    }

}
