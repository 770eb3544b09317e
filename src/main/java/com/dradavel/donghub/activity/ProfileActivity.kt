package com.dradavel.donghub.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import com.dradavel.donghub.ui.screens.UserProfileScreen
import core.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import navigation.ProfileEntry
import navigation.ProfileStack

@AndroidEntryPoint
class ProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAnalytics().logScreenView("UserProfileScreen", "ProfileActivity")
        // USER_ID comes as a string; the screen gets it as an Int (0 if missing or invalid)
        val userId = intent.getStringExtra("USER_ID") ?: "0"
        // "42" gives 42, while "abc" or "" gives 0.
        val userIdInt = if (userId.isNotEmpty()) {
            try {
                userId.toInt()
            } catch (e: NumberFormatException) {
                0
            }
        } else {
            0
        }

        // Finish an open profile activity with the same userId
        ProfileStack.entries.apply {
            // Find and remove existing profile with same userId
            firstOrNull { it.userId == userId }?.let { existing ->
                existing.activity.finish() // Close the activity
                // Matching uses the raw string, so "042" and "42" count as different profiles.
                remove(existing) // Remove from tracking list
            }
            // Add new profile activity info
            add(ProfileEntry(this@ProfileActivity, userId))

            // Limit stack size (keep max 2 recent profiles)
            if (size > 2) {
                // A third profile finishes the oldest one, so at most two profile screens stay
                // open.
                first().activity.finish()
                removeAt(0)
            }
        }

        setContent {
            UserProfileScreen(userId = userIdInt, onBack = { finish() })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Remove this activity from the tracked profile list
        ProfileStack.entries.removeAll { it.activity == this }
    }

}
