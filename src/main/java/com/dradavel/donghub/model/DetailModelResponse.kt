package com.dradavel.donghub.model

import com.google.gson.annotations.SerializedName

/**
 * A series with its episodes, as the detail route sends it; users is about the signed-in user.
 */
data class DetailModelResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("cover")
    val cover: Cover? = null,
    @SerializedName("synopsis")
    val synopsis: String? = null,
    @SerializedName("genres")
    val genres: ArrayList<Genres> = arrayListOf(),
    @SerializedName("users")
    val users: Users = Users(),
    @SerializedName("related")
    val related: ArrayList<Relate>? = null,
    @SerializedName("episode")
    val episodes: ArrayList<Episode>? = arrayListOf()
) {
    data class Cover(@SerializedName("url") val url: String? = null)

    data class Genres(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("title") val title: String = ""
    )

    data class Relate(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("title") val title: String = "",
        @SerializedName("image") val image: String? = null
    )

    /** The user's favourite flag and where they stopped watching (status false: not started). */
    data class Users(
        @SerializedName("favorite") val favorite: Boolean? = null,
        @SerializedName("history") val history: History? = null
    )

    data class History(
        @SerializedName("status") val status: Boolean? = null,
        @SerializedName("episode_number") val episodeNumber: String? = null,
        @SerializedName("episode_id") val episodeId: Int? = null
    )

    data class Episode(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("number")
        val number: String = "",
        @SerializedName("created_at")
        val createdAt: String? = null
    )
}
