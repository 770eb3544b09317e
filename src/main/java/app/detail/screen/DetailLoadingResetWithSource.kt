/*
 * Boolean callback that stores the outcome in useAdmob, disables maxEnabled and admobEnabled, then
 * reports the value held in a shared Ref.
 */
package app.detail.screen

import com.dradavel.donghub.core.MainViewModel
import kotlin.jvm.internal.Ref

class DetailLoadingResetWithSource(
    private val viewModel: MainViewModel,
    private val onResult: (Int) -> Unit,
    private val source: Ref.ObjectRef<Int>,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        viewModel.useAdmob.value = isSuccess
        viewModel.maxEnabled.value = false
        viewModel.admobEnabled.value = false
        // element is read when the callback runs, so a change made to the Ref after construction
        // is what gets reported.
        onResult(source.element)
    }
}
