/*
 * Reusable no-op callback for places that need a () -> Unit.
 */
package app.onboarding

object UnitLambda : () -> Unit {
    override fun invoke() {
        // Empty callback
    }
}
