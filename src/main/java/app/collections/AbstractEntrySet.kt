package app.collections

import base.BaseMutableSet

internal abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : BaseMutableSet<E>() {

    override fun contains(element: E): Boolean {
        // This cast only succeeds when the concrete class is a MutableEntrySet.
        return ((this as MutableEntrySet<K, V>).backing.containsEntry(element))
    }

    // Removes the entry only when the key is present and mapped to an equal value.
    override fun remove(element: E): Boolean {
        val backing = (this as MutableEntrySet<K, V>).backing
        // The mutability check runs before the lookup, so it applies even when the entry is
        // absent.
        backing.checkIsMutable()
        val entryIndex = backing.findKey(element.key)
        if (entryIndex < 0 || backing.values!![entryIndex] != element.value) return false
        backing.removeEntryAt(entryIndex)
        return true
    }
}
