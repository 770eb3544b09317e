package app.di

import android.os.CountDownTimer

/**
 * Runs once for totalMillis, then calls onDone.
 */
class AdCountDownTimer(totalMillis: Long, private val onDone: () -> Unit) : CountDownTimer(totalMillis, totalMillis) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() = onDone()
}
