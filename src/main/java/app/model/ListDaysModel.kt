package app.model

/**
 * One day tab of the weekly schedule and the series shown that day.
 */
data class ListDaysModel(
    val name: String,
    var isSelected: Boolean? = false,
    val items: List<Items>? = null
)
