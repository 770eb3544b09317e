/*
 * Gson maps the history JSON onto these classes by their @SerializedName keys: a list of date
 * groups, each holding the episode entries watched that day. Every constructor parameter has a
 * default, so Kotlin generates the no-argument constructor that Gson uses, and a key absent from
 * the JSON keeps its null or empty-list default.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's watch history, grouped by the date ("yyyy-MM-dd") it was watched.
 */
data class HistoryModelResponse(
    @SerializedName("items")
    val items: ArrayList<ParentItems> = arrayListOf()
) {
    /**
     * Holds the entries watched on one date. Its date is null when the group arrives without a
     * "date" key.
     */
    data class ParentItems(
        @SerializedName("date")
        val date: String? = null,
        @SerializedName("items")
        val items: ArrayList<Items> = arrayListOf()
    )

    /** Running and max time are in milliseconds, sent as text. */
    data class Items(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("series_id")
        val seriesId: Int? = null,
        @SerializedName("episode_id")
        val episodeId: Int? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("image")
        val image: String? = null,
        @SerializedName("number")
        val number: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("running_time")
        var runningTime: String? = null,
        @SerializedName("max_time")
        var maxTime: String? = null
    )
}
