/*
 * Pairs an alphabet label with its response items and an optional float position.
 */
package app.model

data class ListItemsByAlphabet(
    val alphabet: String = "",
    val items: List<ListItemsByAlpabetResponse.Item> = ArrayList(),
    val positionItem: Float? = 0.0f
)
