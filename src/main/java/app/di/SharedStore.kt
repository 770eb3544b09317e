/*
 * Holds one mutable map, keyed and valued by any object, shared process-wide.
 */
package app.di

object SharedStore {
    val entries = mutableMapOf<Any, Any>()
}
