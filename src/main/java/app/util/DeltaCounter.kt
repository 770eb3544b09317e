package app.util

// The constructor argument is not stored; every counter starts at zero.
class DeltaCounter(count: Int) {
    var count: Int = 0

    constructor() : this(0)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DeltaCounter) {
            return false
        }
        return count == other.count
    }

    /**
     * Hash uses only the mutable count, so changing count moves the object out of its hash bucket.
     */
    override fun hashCode(): Int = count.hashCode()

    override fun toString(): String = "DeltaCounter(count=$count)"
}
