/*
 * Gson reads a JSON episode response through its SerializedName keys into one data class, with
 * nested types for play history, neighbouring episodes, series details and streams. Properties
 * marked private are still filled by Gson through reflection, but code outside their class cannot
 * read them, so callers only see the public ones such as number, views, streams and the
 * neighbours' ids.
 */
package com.dradavel.donghub.model

import com.google.gson.annotations.SerializedName

/**
 * Gson ignores Kotlin nullability, so if a key is missing from the JSON, a non-null property such
 * as createdAt can end up holding null.
 */
data class WatchModelResponse(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("episode_id")
    private val episodeId: Int,
    @SerializedName("history")
    val history: History,
    @SerializedName("next_episode")
    val nextEpisode: NextEpisode,
    @SerializedName("number")
    val number: String,
    @SerializedName("prev_episode")
    val prevEpisode: PrevEpisode,
    @SerializedName("series")
    private val series: Series,
    @SerializedName("series_id")
    private val seriesId: Int,
    @SerializedName("stream")
    val streams: List<Stream>,
    @SerializedName("success")
    private val success: Boolean,
    @SerializedName("views")
    val views: String
) {
    data class History(
        @SerializedName("maxTime")
        private val maxTime: Int,
        @SerializedName("running_time")
        val runningTime: Int,
    )

    /**
     * Only id can be read from outside this class, and PrevEpisode has the same shape.
     */
    data class NextEpisode(
        @SerializedName("created_at")
        private val createdAt: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("number")
        private val number: String
    )

    data class PrevEpisode(
        @SerializedName("created_at")
        private val createdAt: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("number")
        private val number: String
    )

    /**
     * Every parameter has a default, so Kotlin adds a no-argument constructor, and keys absent
     * from the JSON keep the empty list or null.
     */
    data class Series(
        @SerializedName("episode")
        private val episode: ArrayList<Episode> = arrayListOf(),
        @SerializedName("title")
        private var title: String? = null,
        @SerializedName("description")
        private var description: String? = null,
    ) {
        data class Episode(
            @SerializedName("id")
            private var id: Int? = null,
            @SerializedName("number")
            private var number: String? = null,
            @SerializedName("created_at")
            private var createdAt: String? = null,
        )
    }

    /**
     * The JSON keys media and name fill url and resolution, and when the download key is absent,
     * isDownloadable stays false.
     */
    data class Stream(
        @SerializedName("created_at")
        private val createdAt: String,
        @SerializedName("download")
        val isDownloadable: Boolean = false,
        @SerializedName("episode_id")
        private val episodeId: Int,
        @SerializedName("id")
        private val id: Int,
        @SerializedName("media")
        val url: String,
        @SerializedName("name")
        val resolution: String,
        @SerializedName("updated_at")
        private val updatedAt: String
    )
}
