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
    lateinit var countDownTimer: AdCountDownTimer

    /** The theme colour that marks the selected bottom bar item. */
    fun brandColorHex(): String = getToken()

    // Picks the ad network from the stored preference, falling back to useAdmob when none is set.
    fun updateAdProvider() {
        // Lowercasing makes the match case-insensitive; a null or unrecognised value falls through
        // to the else branch.
        val selected = preference.getAdProvider()?.lowercase()
        when {
            // Only the chosen flag is set here; the other flag keeps its previous value.
            selected == "max" -> {
                maxEnabled.value = true
            }

            selected == "admob" -> {
                admobEnabled.value = true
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
     * The callback sees adShown before anything changes; countDownTimer must be assigned first
     * whenever adShown is false.
     */
    fun checkInterstitial(callback: (Boolean) -> Unit) {
        callback(this.adShown)
        if (this.adShown.not()) {
            updateAdProvider()
            countDownTimer.start()
        }
    }
}
