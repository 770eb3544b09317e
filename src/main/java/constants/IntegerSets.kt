/*
 * Holds a read-only set of the two integers 7 and 20, for membership checks.
 */
package constants

object IntegerSets {
    val ids = setOf(7, 20)
}
