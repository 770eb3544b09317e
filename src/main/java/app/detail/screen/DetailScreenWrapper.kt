/*
 * Composable that renders only the detail text field, bound to the given DetailViewModel.
 */
package app.detail.screen

import androidx.compose.runtime.Composable
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel

@Composable
fun DetailScreenWrapper(
    viewModel: DetailViewModel,
) {
    DetailTextField(viewModel)
}
