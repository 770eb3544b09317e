package com.dradavel.donghub.core

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

/** A list position kept under its key, so a screen finds it again when it comes back. */
@Composable
fun rememberKeyedLazyListState(key: String): LazyListState =
    rememberSaveable(key, saver = LazyListState.Saver) { LazyListState() }

/** A scroll position kept under its key. */
@Composable
fun rememberSavedScrollState(key: String): ScrollState =
    rememberSaveable(key, saver = ScrollState.Saver) { ScrollState(0) }
