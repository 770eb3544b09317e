/*
 * Adds no members; Property already comes in through MutableProperty.
 */
package ui.property

public interface MutablePropertyRef<T, V> : MutableProperty<T, V>, Property<V>
