/*
 * Constant supplier whose invocation always returns false.
 */
package app.util.ordering

object FalseSupplierAlt : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
