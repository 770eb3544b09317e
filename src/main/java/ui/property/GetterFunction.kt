/*
 * Marks a Member that is also a Kotlin Function returning R.
 */
package ui.property

public interface GetterFunction<out R> : Member<R>, Function<R>
