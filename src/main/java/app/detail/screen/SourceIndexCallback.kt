/*
 * On true only, reports the value held in the shared Ref, read at call time.
 */
package app.detail.screen

import kotlin.jvm.internal.Ref

class SourceIndexCallback(
    private val onResult: (Int) -> Unit,
    private val source: Ref.ObjectRef<Int>,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            onResult(source.element)
        }
    }
}
