/*
 * A Property callable with arguments D and E, plus reset().
 */
package ui.property

public interface TripleProperty<in D, in E, out V> : Property<V>, (D, E) -> V {
    public fun reset()
}
