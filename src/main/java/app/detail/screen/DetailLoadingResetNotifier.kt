/*
 * Boolean callback that stores the outcome in the MainViewModel's useAdmob flag, switches
 * maxEnabled and admobEnabled off, then reports the episode id.
 */
package app.detail.screen

import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.model.DetailModelResponse

class DetailLoadingResetNotifier(
    private val viewModel: MainViewModel,
    private val onResult: (Int) -> Unit,
    private val item: DetailModelResponse.Episode,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        viewModel.useAdmob.value = isSuccess
        viewModel.maxEnabled.value = false
        viewModel.admobEnabled.value = false
        // A null episode id is reported as 0.
        onResult(item.id ?: 0)
    }
}
