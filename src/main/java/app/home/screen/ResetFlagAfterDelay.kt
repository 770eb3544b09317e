package app.home.screen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

/**
 * Waits for the given delay, then resets the flag.
 * @param delayMillis The delay in milliseconds before resetting the flag.
 * @param resetTarget The reference to the state flag that should be reset to false.
 */
class ResetFlagAfterDelay(
    private val delayMillis: Long,
    private val resetTarget: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled before the delay ends, the flag keeps its current value.
        delay(delayMillis)
        resetTarget.element = false
    }
}
