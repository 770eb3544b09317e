package app.model

/**
 * A downloaded episode file, from its name title#episode#quality.mp4.
 */
data class DownloadModel(
    val title: String,
    val episode: String,
    val path: String,
    val quality: String
)
