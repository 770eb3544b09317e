/*
 * Opens the terms of service by storing its relative path in WebViewViewModel.url, then navigating
 * to the web view route.
 */
package app.settings.ui

import androidx.navigation.NavHostController
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel

class OpenTermsAction(
    private val viewModel: WebViewViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        viewModel.url = "api/v1/term/term-of-service"
        navController.navigate("webViwScreen")
    }
}
