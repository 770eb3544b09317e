/*
 * Gson-mapped response carrying a success flag and a message, compared by value over both fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

class CekSubscribeModelResponse {
  @SerializedName("success")
  val success: Boolean = false
  /**
   * The class has a no-argument constructor, so when the JSON leaves out either key, that field
   * keeps its initial value.
   */
  @SerializedName("message")
  val message: String = "No Send"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CekSubscribeModelResponse) return false

    if (success != other.success) return false
    if (message != other.message) return false

    return true
  }

  override fun hashCode(): Int {
    // Example: success=true starts at 1, giving 31 + message.hashCode(); false gives 31 * 0 plus
    // the message hash.
    var result = if (success) 1 else 0
    result = 31 * result + message.hashCode()
    return result
  }

  override fun toString(): String {
    return "CekSubscribeModelResponse(success=$success, message=$message)"
  }
}
