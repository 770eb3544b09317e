/*
 * A Property also callable as a one-argument function, plus invalidate().
 */
package ui.property

public interface MutableProperty<T, V> : Property<V>, (T) -> V {

    public fun invalidate()
}
