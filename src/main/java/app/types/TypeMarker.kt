/*
 * Declares a class-only marker annotation, retained at runtime so reflection can detect it.
 */
package app.types

@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TypeMarker
