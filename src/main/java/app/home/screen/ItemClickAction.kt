/*
 * Click handler that sends a genre item's id and name to an optional navigation callback.
 */
package app.home.screen

import app.model.HomeModelResponse

class ItemClickAction(
    private val navigateToGenre: ((Int, String) -> Unit)?,
    private val item: HomeModelResponse.GenreItem
) : () -> Unit {
    override fun invoke() {
        if (navigateToGenre != null) {
            // A null id is sent as 0.
            navigateToGenre(item.id ?: 0, item.name ?: "")
        }
    }
}
