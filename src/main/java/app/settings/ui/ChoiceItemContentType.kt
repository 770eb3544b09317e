/*
 * Gives a lazy list of label-and-selected pairs one shared null content type for every index.
 */
package app.settings.ui

class ChoiceItemContentType(
    private val items: List<Pair<String, Boolean>>
) : (Int) -> Any? {
    /**
     * Throws for an out-of-range index; the content type is always null.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
