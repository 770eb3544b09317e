/*
 * A single stateless listener that ignores every Float it receives.
 */
package app.episode

object NoOpFloatCallback : (Float) -> Unit {
    override fun invoke(value: Float) {
    }
}
