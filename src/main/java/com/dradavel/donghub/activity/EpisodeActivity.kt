package com.dradavel.donghub.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.dradavel.donghub.ui.screens.DetailEpisodeScreen
import core.BaseActivity

class EpisodeActivity : BaseActivity() {

    private var seriesId = 0
    private var episodeId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAnalytics().logScreenView("DetailEpisodeScreen", "EpisodeActivity")
        // Ensure only one EpisodeActivity instance exists
        currentInstance?.finish()
        // The previous instance is finished before this one takes the slot, so at most one episode
        // screen stays open.
        currentInstance = this

        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Store IDs as instance variables
        episodeId = intent.getIntExtra("EPISODE_ID", 0)
        // A missing ID reads as 0.
        seriesId = intent.getIntExtra("SERIES_ID", 0)

        // Comment to open when the screen loads
        val commentId = intent.getStringExtra("LOAD_COMMENT_ID") ?: ""

        setContent {
            DetailEpisodeScreen(loadCommentId = commentId, onBack = { finish() })
        }

        // Back always finishes this activity. The callback is bound to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clear static reference if this is the current instance
        if (currentInstance == this) {
            // The slot is cleared only if it still points here. An older instance destroyed after
            // being replaced therefore leaves the newer one tracked.
            currentInstance = null
        }
    }

    companion object {
        // Track current instance to prevent multiple EpisodeActivity instances
        private var currentInstance: EpisodeActivity? = null
    }

}
