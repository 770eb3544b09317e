/*
 * Acts as a (Boolean) -> Unit callback that only logs the flag at debug level.
 */
package app.di

import android.util.Log

object LogErrorAlert : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        Log.d("TAG", "onCreate: $status")
    }
}
