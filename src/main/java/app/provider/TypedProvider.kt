package app.provider

import X8.b_2

/// Supplies the [b_2] that belongs to values of type `T`.
public interface TypeInfoResolverProvider<out T> {
    /**
     * T appears in no signature; it only tags the served type.
     */
    public fun provide(): b_2
}
