/*
 * Gson fills this one shape from several list routes. Every field is nullable with a null default,
 * so a route that omits a key leaves that field null.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * A series as the list routes send it. Schedule items carry info, favourites description and
 * thumbnail, paged lists latest; the others stay null.
 */
data class Items(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail? = null,
    @SerializedName("latest")
    val latest: Latest? = null,
    @SerializedName("info")
    val info: Info? = null
) {
    /**
     * Thumbnail, latest and info arrive as nested JSON objects, so each one gets a one-field
     * wrapper.
     */
    data class Thumbnail(@SerializedName("url") val url: String? = null)
    data class Latest(@SerializedName("number") val number: String? = null)
    data class Info(@SerializedName("text") val text: String? = null)
}
