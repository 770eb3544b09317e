package app.model

/**
 * A theme colour swatch, "#rrggbb" ("" for the custom colour), and whether it is chosen.
 */
data class ListColorModel(
    val color: String,
    var selected: Boolean
)
