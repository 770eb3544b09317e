/*
 * Gives lazy lists a content type for each theme colour.
 */
package app.onboarding

import app.model.ListColorModel

/**
 * Content type of each color item; always null.
 */
class ColorItemContentType(
    private val colors: List<ListColorModel>
) : (Int) -> Any? {
    /**
     * Every item gets the same null content type, so all color items share one type for reuse.
     */
    override fun invoke(index: Int): Any? {
        // Indexing the list throws for an out-of-range index before null is returned.
        colors[index]
        return null
    }
}
