/*
 * Links a new completer and future, passes them with the receiver to I0, and routes exceptions
 * into the future instead of throwing.
 */
package app.util

import L8.T_2
import Y0.e_2

fun <T : Any?> T_2<T>.asListenableFuture(): e_2<T> {
    val completer = Y0.c_2<T>()
    val future = e_2<T>(completer)
    completer.b = future
    completer.a = i3.a_2::class.java
    try {
        I0(i3.b_2(completer, this))
        completer.a = "Deferred.asListenableFuture"
    } catch (e: Exception) {
        future.c.j(e)
    }
    return future
}
