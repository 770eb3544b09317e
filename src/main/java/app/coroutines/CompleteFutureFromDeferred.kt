/*
 * Extends Lambda with arity 1 and implements Function1, so it can be passed wherever a
 * (Throwable?) -> Unit handler is expected. The cause picks the branch: null means the deferred
 * finished normally, a CancellationException means cancellation, and any other Throwable is a
 * failure. When completer.b is null, no completion call is made on any branch and a, b and c are
 * left as they are.
 */
package app.coroutines

import Y0.c_2
import L8.S_2
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda

// Completes the future the same way the deferred finished: cancelled, failed or with its value
class CompleteFutureFromDeferred(
    val completer: c_2<Any?>,
    val deferred: S_2<Any?>
) : Lambda<Unit>(1), Function1<Throwable?, Unit> {

    /**
     * A CancellationException is checked before other failures so that it takes the cancel(true)
     * path instead of j(cause). In every branch d is set first, and a, b and c are cleared only
     * when the call on event.c returns true.
     */
    override fun invoke(cause: Throwable?) {
        // A CancellationException nested as another exception's cause is not unwrapped here, so it
        // takes the failure branch.
        if (cause != null) {
            if (cause is CancellationException) {
                completer.d = true
                val event = completer.b
                if (event != null && event.c.cancel(true)) {
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            } else {
                completer.d = true
                val event = completer.b
                // The cause object is passed through as it is, not wrapped.
                if (event != null && event.c.j(cause)) {
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            }
        } else {
            // g() is read only on the null-cause path.
            val result = deferred.g()
            completer.d = true
            val event = completer.b
            // result is typed Any? on both sides, so a null value is passed through unchanged.
            if (event != null && event.c.i(result)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        }
    }
}
