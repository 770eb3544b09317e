package com.dradavel.donghub.core

import androidx.compose.runtime.mutableStateOf
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.compose.runtime.structuralEqualityPolicy
import app.di.AdCountDownTimer
import app.di.BaseViewModel

@HiltViewModel
class MainViewModel @Inject constructor() : BaseViewModel() {
    val useAdmob = mutableStateOf(false, structuralEqualityPolicy())
    val maxEnabled = mutableStateOf(false, structuralEqualityPolicy())
    val admobEnabled = mutableStateOf(false, structuralEqualityPolicy())
    var adShown: Boolean = false
    var countDownTimer = AdCountDownTimer(this)

    /** What a tap asked for while its ad is on screen. */
    var pendingAction: (() -> Unit)? = null
        private set

    fun setPendingAction(action: () -> Unit) {
        pendingAction = action
    }

    fun clearPendingAction() {
        pendingAction = null
    }

    /** Counts an episode change toward the ad pause, then runs it. */
    fun checkAdsCounter(action: () -> Unit) {
        if (adShown.not()) {
            countDownTimer.start()
        }
        action()
    }

    /** The download count starts again: the next episode opens through an ad again. */
    fun onDownloadLimitReached() {
        adShown = false
    }

    // Picks the ad network from the stored preference, falling back to useAdmob when none is set.
    fun updateAdProvider() {
        // Lowercasing makes the match case-insensitive; a null or unrecognised value falls through
        // to the else branch.
        val selected = preferences.getSelectAds()?.lowercase()
        when {
            // The chosen flag is set and the other cleared, so one network is on at a time.
            selected == "max" -> {
                maxEnabled.value = true
                admobEnabled.value = false
            }

            selected == "admob" -> {
                admobEnabled.value = true
                maxEnabled.value = false
            }

            else -> {
                if (useAdmob.value.not()) {
                    maxEnabled.value = true
                    admobEnabled.value = false
                } else {
                    admobEnabled.value = true
                    maxEnabled.value = false
                }
            }
        }
    }

    /**
     * The callback sees adShown before anything changes.
     */
    fun checkInterstitial(callback: (Boolean) -> Unit) {
        callback(this.adShown)
        if (this.adShown.not()) {
            updateAdProvider()
            countDownTimer.start()
        }
    }
}
