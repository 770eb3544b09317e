/*
 * Draws the screen from the view model's uiState: a spinner while loading, an embedded WebView
 * with the fetched HTML on success, and a toast plus retry button on error. Nothing here starts
 * the first load.
 */
package ui.webview

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import app.di.UiResult
import com.dradavel.donghub.model.WebViewModelResponse
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import kotlinx.coroutines.launch

@Composable
fun WebViewScreen(webViewViewModel: WebViewViewModel) {
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // collectAsState turns the flow into Compose state, so each new value recomposes the when
        // below.
        val state by webViewViewModel.uiState.collectAsState()
        when (state) {
            is UiResult.Loading -> {
                CircularProgressIndicator(color = Color.White)
            }
            is UiResult.OnSuccess<*> -> {
                // The cast expects a WebViewModelResponse payload; any other type throws
                // ClassCastException.
                val data = (state as UiResult.OnSuccess<*>).data as WebViewModelResponse
                // The factory runs only when the AndroidView enters composition, so the HTML loads
                // once and later data does not reload it.
                AndroidView(factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        // A plain WebViewClient keeps link navigation inside this WebView.
                        webViewClient = WebViewClient()
                        settings.setSupportZoom(true)
                        loadData(data.html ?: "", "text/html; charset=utf-8", "UTF-8")
                    }
                }, modifier = Modifier.fillMaxSize())
            }
            is UiResult.OnError -> {
                val message = (state as UiResult.OnError).message
                // A constant key shows the toast once per entry into the error branch, not on
                // every recomposition.
                LaunchedEffect(true) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // From the error state the loader proceeds, setting Loading before fetching
                    // again.
                    Button(onClick = {
                        webViewViewModel.viewModelScope.launch { WebViewLoader(webViewViewModel) }
                    }, content = ComposableCache.errorButtonLambda)
                }
            }
            else -> {}
        }
    }
}
