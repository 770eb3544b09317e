/*
 * Boolean callback that passes its fixed index to onResult only on true.
 */
package app.detail.screen

class NotifyIndexOnTrue(
    private val index: Int,
    private val onResult: (Int) -> Unit,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            onResult(index)
        }
    }
}
