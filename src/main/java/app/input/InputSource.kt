/*
 * Wraps an integer input code in a value type whose equality and hash depend only on that code.
 */
package app.input

@z8.a_2
class InputSource(val code: Int) {
  
  override fun equals(other: Any?): Boolean {
    return if (other is InputSource) {
      if (code == other.code) {
        true
      } else {
        false
      }
    } else {
      false  
    }
  }
  
  override fun hashCode() = code.hashCode()
  
  override fun toString(): String {
    // Codes other than 1 and 2, including zero and negatives, print as Error.
    return if (code == 1) {
      "Touch"
    } else {
      if (code == 2) {
        "Keyboard"
      } else {
        "Error"
      }
    }
  }
}
