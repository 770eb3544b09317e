package app.subscribe.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable content shared by the subscribe screen's grid.
 */
object SubscribeComposables {

    /** Grid item holding only a spacer with 40.dp of top padding. */
    val itemSpacing: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(top = 40.dp))
    }
}
