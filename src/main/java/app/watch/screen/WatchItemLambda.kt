package app.watch.screen

import app.model.DetailModelResponse

class WatchItemLambda(
    private val items: ArrayList<DetailModelResponse.Episode>,
) : (Int) -> Any? {
    // Content type of every episode item is null; the lookup still fails for an index outside the list.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
