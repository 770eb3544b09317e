/*
 * Describes one search hit: a nullable id, title, type and image, plus a nested Latest object.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class SearchModelResponse (

    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("latest")
    val latest: Latest? = Latest()

) {
    /**
     * Latest carries its own id, a number kept as a string, and a created_at string. It defaults
     * to an all-null instance when the key is absent.
     */
    data class Latest(

        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("number")
        val number: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null

    )
}
