/*
 * Wraps an index callback and forwards every call as it is.
 */
package app.home.screen

class IntCallbackWrapperAlt(
    private val callback: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        callback(index)
    }
}
