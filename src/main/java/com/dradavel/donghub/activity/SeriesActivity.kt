/*
 * Shows one series' detail screen and keeps SeriesStack, a shared list of open series activities,
 * free of duplicate series IDs and at most six long. onCreate finishes any earlier activity for
 * the same ID, appends itself and trims the oldest entry, and onDestroy removes its own entry.
 */
package com.dradavel.donghub.activity

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

import base.BaseActivity

import stack.SeriesEntry
import stack.SeriesStack

class SeriesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("DetailSeriesScreen", "SeriesActivity")

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Defaults to 0 when the extra is missing, so all such launches share one stack slot.
        val seriesId = intent.getIntExtra("SERIES_ID", 0)

        // Check if an activity with the same ID exists in the stack
        val existingActivity = SeriesStack.entries.find { it.seriesId == seriesId }
        if (existingActivity != null) {
            // Terminate the existing activity
            existingActivity.activity.finish()
            SeriesStack.entries.remove(existingActivity)
        }

        // Add the new activity to the stack
        val activityItem = SeriesEntry(seriesId, this)
        SeriesStack.entries.add(activityItem)

        // If the stack has more than 6 activities, remove the oldest one
        if (SeriesStack.entries.size > 6) {
            // Example: with six other series open, adding a seventh makes the size 7, so index 0
            // is finished and removed. Reopening an already open series removes its old entry
            // first, so the size does not grow.
            SeriesStack.entries.first().activity.finish()
            SeriesStack.entries.removeAt(0)
        }

        setContent {
            ContentItem { onBack ->
                BackPressHandler(onBackPressed = onBack)

                DetailSeriesScreen(
                    onBack = onBack,
                    seriesId = seriesId
                )
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        SeriesStack.entries.removeAll { it.activity == this }
    }
}
