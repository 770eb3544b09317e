/*
 * Orders comments by createdAt from newest to oldest. The object holds no state, so one shared
 * instance serves every sort.
 */
package app.watch.screen

import app.model.CommentsModelResponse

private object NewestFirstComparator : java.util.Comparator<CommentsModelResponse.Comments> {
    override fun compare(p0: CommentsModelResponse.Comments, p1: CommentsModelResponse.Comments): Int {
        val s1 = p1.createdAt
        val s2 = p0.createdAt
        // Arguments are swapped, so newest comes first, and a null createdAt sorts last.
        return compareValues(s1, s2)
    }
}
