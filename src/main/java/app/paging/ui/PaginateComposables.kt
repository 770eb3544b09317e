/*
 * Supplies reusable lazy-grid item content: a top spacer and a centered loading indicator for
 * appended pages.
 */
package app.paging.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object PaginateComposables {

    /**
     * As object properties, each use passes the same lambda instance; the spacer has no size, so
     * only its 40dp top padding gives it height.
     */
    val paddingItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(top = 40.dp))
    }

    val appendLoadingItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(all = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Spans the full row width with 16dp padding on every side.
            CircularProgressIndicator(color = Color.Red)
        }
    }

}
