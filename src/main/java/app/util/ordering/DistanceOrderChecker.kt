/*
 * Judges whether a list of entries runs mainly horizontally by summing position differences
 * between neighbours.
 */
package app.util.ordering

import E0.r_2
import androidx.compose.ui.geometry.Offset
import kotlin.math.abs

object DistanceOrderChecker {

    // True when the summed movement between consecutive entries is larger horizontally than vertically.
    fun isOrderValid(list: ArrayList<r_2>): Boolean {
        when {
            // Also keeps reduce off an empty list, where it would throw.
            list.size < 2 -> return true
        }

        // Points (0,0), (3,1), (5,5) give steps (3,1), (2,4), summing to (5,5).
        val distances: List<Offset> = list.zipWithNext { a, b ->
            Offset(
                x = abs(a.e().a().x - b.e().a().x),
                y = abs(a.e().a().y - b.e().a().y)
            )
        }

        val accumulatedDistance = distances.reduce { acc, offset ->
            acc + offset
        }

        // Strict comparison, so that (5,5) tie returns false.
        return accumulatedDistance.y < accumulatedDistance.x
    }

}
