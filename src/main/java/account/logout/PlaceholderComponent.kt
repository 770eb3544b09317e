/*
 * Fills all available space and centres an indeterminate spinner in it.
 */
package account.logout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun Placeholder() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The spinner takes the theme's surface-variant color, so it follows the active color
        // scheme, and draws with a 5 dp stroke.
        CircularProgressIndicator(color = MaterialTheme.colorScheme.surfaceVariant, strokeWidth = 5.dp)
    }
}
