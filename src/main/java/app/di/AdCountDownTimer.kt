/*
 * Sets MainViewModel.adShown true on every one-second tick of a one-minute countdown and false
 * when it ends; nothing happens until start() is called.
 */
package app.di

import android.os.CountDownTimer
import com.dradavel.donghub.core.MainViewModel

/**
 * The pause between ads: from its start until it finishes a minute later, adShown is true, so
 * episodes open without an ad.
 */
class AdCountDownTimer(private val viewModel: MainViewModel) : CountDownTimer(60_000, 1_000) {
    override fun onTick(millisUntilFinished: Long) {
        viewModel.adShown = true
    }

    override fun onFinish() {
        viewModel.adShown = false
    }
}
