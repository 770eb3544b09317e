/*
 * On true only, reports the episode id, with 0 standing in for a null id; false does nothing.
 */
package app.detail.screen

import com.dradavel.donghub.model.DetailModelResponse

class ResultIdCallback(
    private val onResult: (Int) -> Unit,
    private val item: DetailModelResponse.Episode,
): (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        if (isSuccess) {
            onResult(item.id ?: 0)
        }
    }
}
