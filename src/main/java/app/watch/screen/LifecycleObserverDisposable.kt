/*
 * Used as a DisposableEffect result. When the effect leaves composition, dispose detaches the
 * given observer from lifecycleOwner's lifecycle.
 */
package app.watch.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    val lifecycleOwner: LifecycleOwner,
    observer: LifecycleEventObserverAdapter
) : DisposableEffectResult {
    val observer: LifecycleEventObserver = observer

    override fun dispose() {
        // Removes the stored instance, so it only detaches the observer that was actually
        // registered.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
