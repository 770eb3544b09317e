/*
 * Integer callback that ignores its argument and does nothing.
 */
package app.paging.ui

object NoopIntCallback : (Int) -> Unit {
    override fun invoke(value: Int) {
        // no-op
    }
}
