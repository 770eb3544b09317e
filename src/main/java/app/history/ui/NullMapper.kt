/*
 * Function object that returns null for any input, used as a shared list content type.
 */
package app.history.ui

object NullMapper : (Any) -> Any? {
    override fun invoke(value: Any): Any? = null
}
