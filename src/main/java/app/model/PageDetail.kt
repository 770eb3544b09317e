/*
 * Gson-mapped pagination details with value equality; the current page and per-page values arrive
 * as strings while the item total and last page are integers, so arithmetic across them must parse
 * the string fields first.
 */
package app.model

import com.google.gson.annotations.SerializedName

class PageDetail {
  @SerializedName("current_page")
  val currentPage: String? = null

  @SerializedName("per_page")
  val perPage: String? = null

  @SerializedName("total_item")
  val totalItem: Int? = null

  @SerializedName("last_page")
  val lastPage: Int? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PageDetail) return false

    if (currentPage != other.currentPage) return false
    if (perPage != other.perPage) return false
    if (totalItem != other.totalItem) return false
    if (lastPage != other.lastPage) return false

    return true
  }

  override fun hashCode(): Int {
    // String hashes feed the fold here, so "2" and the integer 2 hash differently.
    var result = currentPage?.hashCode() ?: 0
    result = 31 * result + (perPage?.hashCode() ?: 0)
    result = 31 * result + (totalItem?.hashCode() ?: 0)
    result = 31 * result + (lastPage?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // Log text uses the label Detail, not PageDetail.
    return "Detail(currentPage=$currentPage, perPage=$perPage, totalItem=$totalItem, lastPage=$lastPage)"
  }
}
