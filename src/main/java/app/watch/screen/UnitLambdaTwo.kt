/*
 * A no-op callback usable only in this file; invoking it does nothing.
 */
package app.watch.screen

private object UnitLambdaTwo : () -> Unit {
    override fun invoke() {

    }
}
