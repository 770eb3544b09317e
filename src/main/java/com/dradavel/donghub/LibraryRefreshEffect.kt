/*
 * A suspending wrapper around history loading, so that it can be called from inside a launched
 * effect.
 */
package com.dradavel.donghub

import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel

internal suspend fun LibraryRefreshEffect(libraryViewModel: LibraryViewModel) {
    libraryViewModel.loadHistory()
}
