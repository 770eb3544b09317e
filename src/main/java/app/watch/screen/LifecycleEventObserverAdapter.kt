/*
 * Wraps a plain function as a LifecycleEventObserver and forwards each event with its owner to
 * handler unchanged, so a lambda can be registered on a Lifecycle.
 */
package app.watch.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleEventObserverAdapter(
    val handler: (LifecycleOwner, Lifecycle.Event) -> Unit
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        handler(source, event)
    }
}
