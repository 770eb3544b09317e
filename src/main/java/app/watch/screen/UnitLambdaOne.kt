/*
 * A module-visible no-op callback; invoking it does nothing and returns Unit.
 */
package app.watch.screen

internal object UnitLambdaOne : () -> Unit {
    override fun invoke() {

    }
}
