/*
 * Boolean callback that writes the outcome to useAdmob, turns maxEnabled and admobEnabled off, and
 * then passes the episode id to onResult.
 */
package app.detail.screen

import com.dradavel.donghub.core.MainViewModel
import com.dradavel.donghub.model.DetailModelResponse

class DetailLoadingResetWithId(
    private val viewModel: MainViewModel,
    private val onResult: (Int) -> Unit,
    private val item: DetailModelResponse.Episode,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        viewModel.useAdmob.value = isSuccess
        viewModel.maxEnabled.value = false
        viewModel.admobEnabled.value = false
        // If the episode has no id, 0 is reported instead.
        onResult(item.id ?: 0)
    }
}
