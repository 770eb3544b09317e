/*
 * Boolean callback that writes the outcome to useAdmob, turns maxEnabled and admobEnabled off, and
 * reports the fixed page whether the outcome was true or false.
 */
package app.detail.screen

import com.dradavel.donghub.core.MainViewModel

class ResetStateAndNotifyPage(
    private val viewModel: MainViewModel,
    private val onResult: (Int) -> Unit,
    private val page: Int,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        viewModel.useAdmob.value = isSuccess
        viewModel.maxEnabled.value = false
        viewModel.admobEnabled.value = false
        onResult(page)
    }
}
