package app.di

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KProperty

/**
 * Exposes one MutableStateFlow that starts at Idle. Assigning to it copies only the assigned
 * flow's current value, not the flow itself.
 */
class StateFlowDelegate(state: UiResult.Idle) {
    private val flow: MutableStateFlow<UiResult> = MutableStateFlow(state)
    operator fun getValue(thisRef: Any,
                          property: KProperty<*>): MutableStateFlow<UiResult> = flow

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: StateFlow<UiResult>) {
        flow.value = value.value
    }
}
