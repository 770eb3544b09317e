/*
 * Combines Property with a zero-argument function type and adds get().
 */
package ui.property

public interface Getter<out V> : Property<V>, () -> V {
    public fun get(): V
}
