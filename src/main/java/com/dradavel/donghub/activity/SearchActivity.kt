/*
 * Opens a search bar in its own activity and keeps SearchStack, a shared list of open search
 * activities, at two or fewer. Each instance adds itself in onCreate and removes itself in
 * onDestroy, and SearchScreen feeds a focus requester and a back callback into SearchBar.
 */
package com.dradavel.donghub.activity

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.core.view.WindowCompat

import base.BaseActivity

import dagger.hilt.android.AndroidEntryPoint

import focus.FocusHandler

import screen.ScreenStyle
import screen.rememberScreenController

import search.SearchBar

import stack.SearchEntry
import stack.SearchStack

@AndroidEntryPoint
class SearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenTracker().trackScreen("SearchActivityContent", "SearchActivity")

        val activityItem = SearchEntry(this)
        SearchStack.entries.add(activityItem)

        // Keep at most two search screens open, closing the oldest one
        if (SearchStack.entries.size > 2) {
            // Example: opening a third search makes the size 3, so the first entry is finished and
            // dropped, leaving 2.
            SearchStack.entries.first().activity.finish()
            SearchStack.entries.removeAt(0)
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            SearchScreen(
                onBack = { finish() },
                onSearch = { }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches by activity, so an entry already removed by the trimming in onCreate is simply
        // not found.
        SearchStack.entries.removeAll { it.activity == this }
    }

    @Composable
    fun SearchScreen(
        onBack: () -> Unit,
        onSearch: (String) -> Unit
    ) {
        val screenController = rememberScreenController()
        val focusRequester = remember { FocusRequester() }
        screenController.applyStyle(ScreenStyle.DEFAULT)

        // Keyed on Unit, so focus is requested once on first composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        val modifier = Modifier.fillMaxWidth()
        val focusHandler = remember { FocusHandler(focusRequester) }
        // Wraps onBack for SearchBar's one-argument callback and ignores the argument; the wrapper
        // stays the same until onBack changes.
        val onBackClick: (Any?) -> Unit = remember(onBack) { { onBack() } }

        SearchBar(
            modifier,
            null,
            focusHandler,
            onBackClick,
            null,
            null,
            onSearch
        )
    }
}
