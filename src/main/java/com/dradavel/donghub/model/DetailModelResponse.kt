package com.dradavel.donghub.model

import com.google.gson.annotations.SerializedName

/**
 * A series with its episodes, as the detail route sends it.
 */
data class DetailModelResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("synopsis")
    val synopsis: String? = null,
    @SerializedName("episode")
    val episode: ArrayList<Episode>? = arrayListOf()
) {
    data class Episode(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("number")
        val number: String = "",
        @SerializedName("created_at")
        val createdAt: String? = null
    )
}
