/*
 * Callback that passes the captured episode's id, not a position, to onSelect.
 */
package app.watch.screen

import app.model.DetailModelResponse

class SelectIndexAction(val onSelect: (Int) -> Unit, val item: DetailModelResponse.Episode) :
    () -> Unit {
    override fun invoke() {
        onSelect(item.id)
    }
}
