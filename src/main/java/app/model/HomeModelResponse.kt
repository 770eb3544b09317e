/*
 * These classes describe the home route's JSON for Gson. HomeResponse unwraps the "data" object,
 * and HomeModelResponse holds one field per home section, each list built from the nested item
 * classes. Every parameter has a default, so Kotlin generates the no-argument constructor that
 * Gson uses, and absent keys keep null or an empty list. The popular and completed rows share
 * PopularSeries because both carry the same fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * The home route's answer: the sections sit under "data".
 */
data class HomeResponse(
    @SerializedName("data")
    val data: HomeModelResponse? = null
)

/**
 * The home feed: the announcement, genres, latest episodes, popular and completed series.
 */
data class HomeModelResponse(
    @SerializedName("pengumuman")
    val pengumuman: Pengumuman? = null,
    @SerializedName("genre_list")
    val genreList: ArrayList<GenreItem> = arrayListOf(),
    @SerializedName("latest_update")
    val latestUpdate: ArrayList<LatestUpdate> = arrayListOf(),
    @SerializedName("popular_series")
    val popularSeries: ArrayList<PopularSeries> = arrayListOf(),
    @SerializedName("latest_completed")
    val latestCompleted: ArrayList<PopularSeries> = arrayListOf()
) {
    /** An announcement; message is Base64 text, shown while status is true. */
    data class Pengumuman(
        @SerializedName("status") val status: Boolean? = null,
        @SerializedName("message") val message: String? = null
    )

    /**
     * A genre as its numeric id and display name; either is null when its key is missing.
     */
    data class GenreItem(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("name") val name: String? = null
    )

    /** An episode of a series: thumbnail is the series' picture, episodeInfo.label the episode. */
    data class LatestUpdate(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("thumbnail") val thumbnail: String? = null,
        @SerializedName("episode_info") val episodeInfo: EpisodeInfo? = null
    )

    /**
     * Wraps the label so that the nested "episode_info" object maps onto a single field.
     */
    data class EpisodeInfo(@SerializedName("label") val label: String? = null)

    /** A series with its latest episode, as the popular and completed rows show it. */
    data class PopularSeries(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("image") val image: String? = null,
        @SerializedName("latest_episode") val latestEpisode: LatestEpisodeTitle? = null
    )

    /**
     * Only the title is read from the nested latest-episode object; any other keys in it are
     * ignored.
     */
    data class LatestEpisodeTitle(@SerializedName("title") val title: String? = null)
}
