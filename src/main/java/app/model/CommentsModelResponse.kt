/*
 * Gson-mapped comment listing: a response holds a success flag, a count, page info and a list of
 * comments, and each comment holds its commenter and a nested list of child comments of the same
 * type. Every class defines field-by-field equality and hashing so parsed responses compare by
 * value, and nested objects are compared through their own equals.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class CommentsModelResponse {
  @SerializedName("success")
  val success: Boolean? = null

  /**
   * Starts as an empty list, so when the key is absent callers can iterate without a null check.
   */
  @SerializedName("comments")
  val comments = ArrayList<Comments>()

  @SerializedName("count")
  val count: Int? = null

  /**
   * Defaults to a PageInfo whose fields are all null; the type stays nullable, so readers must
   * still check it.
   */
  @SerializedName("page_info")
  val pageInfo: PageInfo? = PageInfo()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CommentsModelResponse) return false

    if (success != other.success) return false
    if (comments != other.comments) return false
    if (count != other.count) return false
    if (pageInfo != other.pageInfo) return false

    return true
  }

  override fun hashCode(): Int {
    // Null fields contribute 0 before each multiply by 31; for an all-default response this yields
    // 31 * (31 * (31 * 0 + comments.hashCode()) + 0) + pageInfo.hashCode().
    var result = success?.hashCode() ?: 0
    result = 31 * result + comments.hashCode()
    result = 31 * result + (count?.hashCode() ?: 0)
    result = 31 * result + (pageInfo?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CommentsModelResponse(success=$success, comments=$comments, count=$count, pageInfo=$pageInfo)"
  }

  /**
   * One comment node: children holds replies of the same type, so a thread forms a tree.
   */
  data class Comments(
    @field:SerializedName("id")
    val id: String? = null,
    @field:SerializedName("comment")
    val comment: String? = null,
    @field:SerializedName("created_at")
    val createdAt: Int? = null,
    @field:SerializedName("rating")
    val rating: Int? = null,
    @field:SerializedName("commenter")
    val commenter: Commenter? = Commenter(),
    @field:SerializedName("children")
    val children: ArrayList<Comments> = ArrayList()
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Comments) return false

      if (id != other.id) return false
      if (comment != other.comment) return false
      if (createdAt != other.createdAt) return false
      if (rating != other.rating) return false
      if (commenter != other.commenter) return false
      // Comparing children calls this equals on each child in turn, so equality walks the whole
      // reply tree and its cost grows with the tree's size.
      if (children != other.children) return false

      return true
    }

    override fun hashCode(): Int {
      var result = id?.hashCode() ?: 0
      result = 31 * result + (comment?.hashCode() ?: 0)
      result = 31 * result + (createdAt?.hashCode() ?: 0)
      result = 31 * result + (rating?.hashCode() ?: 0)
      result = 31 * result + (commenter?.hashCode() ?: 0)
      // This also recurses into every child's hashCode; an empty children list contributes 1.
      result = 31 * result + children.hashCode()
      return result
    }

    override fun toString(): String {
      // Printing recurses through children as well, so a large thread yields a long string.
      return "Comments(id=$id, comment=$comment, createdAt=$createdAt, rating=$rating, commenter=$commenter, children=$children)"
    }
  }

  /**
   * Author details of a comment; a comment built with defaults gets one whose fields are all null.
   */
  class Commenter {
    @SerializedName("id")
    val id: String? = null
    @SerializedName("name")
    val name: String? = null
    @SerializedName("email")
    val email: String? = null
    @SerializedName("image")
    val image: String? = null
    @SerializedName("badge")
    val badge: String? = null

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Commenter) return false

      if (id != other.id) return false
      if (name != other.name) return false
      if (email != other.email) return false
      if (image != other.image) return false

      return true
    }

    override fun hashCode(): Int {
      var result = id?.hashCode() ?: 0
      result = 31 * result + (name?.hashCode() ?: 0)
      result = 31 * result + (email?.hashCode() ?: 0)
      result = 31 * result + (image?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Commenter(id=$id, name=$name, email=$email, image=$image)"
    }
  }

  /**
   * Pagination block for the comment list; all four fields are optional integers and stay null
   * when missing from the JSON.
   */
  class PageInfo {
    @SerializedName("current_page")
    val currentPage: Int? = null
    @SerializedName("total")
    val total: Int? = null
    @SerializedName("per_page")
    val perPage: Int? = null
    @SerializedName("last_page")
    val lastPage: Int? = null

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PageInfo) return false

      if (currentPage != other.currentPage) return false
      if (total != other.total) return false
      if (perPage != other.perPage) return false
      if (lastPage != other.lastPage) return false

      return true
    }

    override fun hashCode(): Int {
      // Same 31-multiplier fold as the response; for example, with only currentPage=2 set, the
      // result is 2 * 31 * 31 * 31.
      var result = currentPage?.hashCode() ?: 0
      result = 31 * result + (total?.hashCode() ?: 0)
      result = 31 * result + (perPage?.hashCode() ?: 0)
      result = 31 * result + (lastPage?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "PageInfo(currentPage=$currentPage, total=$total, perPage=$perPage, lastPage=$lastPage)"
    }
  }
}
