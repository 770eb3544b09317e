/*
 * A Member with covariant value type V and no members.
 */
package ui.property

public interface Property<out V> : Member<V>
