/*
 * Comparator wrapper that lets another comment comparator decide first and breaks its ties by
 * createdAt, newest first.
 */
package app.watch.screen

import app.model.CommentsModelResponse
import java.util.Comparator

private class ThenByNewestFirstComparator(private val comparator: Comparator<CommentsModelResponse.Comments>) : Comparator<CommentsModelResponse.Comments> {
    override fun compare(p0: CommentsModelResponse.Comments, p1: CommentsModelResponse.Comments): Int {
        // Falls back to the same descending createdAt order only when the wrapped comparator
        // reports a tie.
        val comparison = comparator.compare(p0, p1)
        if (comparison != 0) return comparison
        // The operands are swapped, so a later createdAt sorts first and a null createdAt sorts
        // after any present one.
        val s1 = p1.createdAt
        val s2 = p0.createdAt
        return compareValues(s1, s2)
    }
}
