/*
 * Parses a comment-post reply: a nullable success flag and the returned comment, defaulting to a
 * default-constructed Comments.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class PostCommentsModelResponse (

    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("comment")
    val comment: CommentsModelResponse.Comments? = CommentsModelResponse.Comments()

)
