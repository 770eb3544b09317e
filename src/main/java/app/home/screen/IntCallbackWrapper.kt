/*
 * Class form of an index callback that passes each index on unchanged.
 */
package app.home.screen

class IntCallbackWrapper(
    private val callback: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        callback(index)
    }
}
