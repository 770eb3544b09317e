/*
 * Gson-mapped response holding string items, with equality, hash and text built from the array's
 * contents rather than its identity.
 */
package app.model

import com.google.gson.annotations.SerializedName

class AllSubsFavoriteModelResponse {
  @SerializedName("items")
  val items: Array<String> = arrayOf()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AllSubsFavoriteModelResponse) return false

    // Order matters here: the same strings in another order are unequal.
    if (!items.contentEquals(other.items)) return false

    return true
  }

  override fun hashCode(): Int {
    return items.contentHashCode()
  }

  override fun toString(): String {
    return "AllSubsFavoriteModelResponse(items=${items.contentToString()})"
  }
}
