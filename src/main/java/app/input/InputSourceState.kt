/*
 * Keeps an InputSource built from the given code in a state holder and reads that code back as
 * sourceCode.
 */
package app.input

import Q.x1_2

class InputSourceState(
  sourceCode: Int,
): InputSourceManager {

  val state = X.c_2.C(InputSource(sourceCode), x1_2.a)

  var predicate: ((InputSource) -> Boolean)? = null

  override val sourceCode: Int
    get() {
      return (state.value as InputSource).code
    }  
}
