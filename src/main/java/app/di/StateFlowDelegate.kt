package app.di

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KProperty

/**
 * Exposes one MutableStateFlow that starts at the given state. Assigning to it copies only the
 * assigned flow's current value, not the flow itself.
 */
class StateFlowDelegate<T>(state: T) {
    private val flow: MutableStateFlow<T> = MutableStateFlow(state)
    operator fun getValue(thisRef: Any,
                          property: KProperty<*>): MutableStateFlow<T> = flow

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: StateFlow<T>) {
        flow.value = value.value
    }
}
