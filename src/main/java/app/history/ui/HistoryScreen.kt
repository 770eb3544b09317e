/*
 * Shows the user's watch history behind a login check, driven by two view-model flows: the auth
 * flow chooses between a login prompt and the history body, and the history state flow chooses
 * among a spinner, the list and a retry button. Tapping an entry stores it on the view model
 * before the watch callback fires. Deleting goes through a confirm dialog whose target is held in
 * local remembered state, and the delete is launched in the view model's scope.
 */
package app.history.ui

import android.graphics.Color
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import account.logout.LoginRequiredScreen
import account.logout.drawVerticalScrollbar
import account.logout.showTitledDialog
import app.episode.HistoryGroup
import app.model.HistoryModelResponse
import app.di.UiResult
import androidx.navigation.NavHostController
import com.dradavel.donghub.R
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel
import kotlinx.coroutines.launch

@Composable
fun HistoryScreen(
    libraryViewModel: LibraryViewModel,
    navController: NavHostController,
    onClickToWatch: () -> Unit
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // getToken() must return a string Color.parseColor accepts, such as "#RRGGBB", or parseColor
    // throws; the resulting int colours the dialog button, the scrollbar and every history group.
    val accentColor = Color.parseColor(libraryViewModel.getToken())
    // showDialog controls the dialog's visibility, while dialogResponse holds the item picked for
    // deletion; onDelete sets both together.
    val showDialog = remember {
        mutableStateOf(false)
    }
    val dialogResponse = remember {
        mutableStateOf<HistoryModelResponse.Items?>(null)
    }
    if (showDialog.value){
        showTitledDialog(
            title = "History Akan di Hapus Secara Permanent",
            iconResId = R.drawable.ic_delete_badge,
            setShowDialog = { showDialog.value = it },
            buttonColor = accentColor,
            onConfirm = {
                dialogResponse.value?.let {
                    // viewModelScope is used instead of a composition scope, so the delete is not
                    // cancelled when the dialog leaves composition after confirming.
                    libraryViewModel.viewModelScope.launch {
                        deleteHistory(libraryViewModel,it)
                    }
                    // The launched block has already captured the item as it, so clearing here is
                    // harmless; a later confirm with no new selection then does nothing, because
                    // onConfirm acts only on a non-null value.
                    dialogResponse.value = null
                }
            }
        )
    }
    val authState = libraryViewModel.observeAuth().collectAsState()
    // A null auth value shows the login prompt, and the history state is not collected at all in
    // that case.
    if (authState.value == null) {
        LoginRequiredScreen(
            accentColor,
            navController
        )
    } else {

        when (val uiState = libraryViewModel.historyState.collectAsState().value) {

            is UiResult.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {

                    CircularProgressIndicator(
                        color = ComposeColor.White
                    )

                }

            }

            is UiResult.OnSuccess<*> -> {

                // The safe cast yields null if data is not a HistoryModelResponse; the list then
                // renders empty instead of crashing.
                val response =
                    uiState.data as? HistoryModelResponse

                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .drawVerticalScrollbar(listState, ComposeColor(accentColor))
                        .padding(horizontal = 8.dp)
                ) {

                    val items = response?.items

                    if (items != null) {

                        // selectedHistory is assigned before onClickToWatch runs, so the item is
                        // already set when that callback fires.
                        items(items) { item ->
                            HistoryGroup(
                                color = accentColor,
                                parentItems = item,
                                onClick = { clickedItem ->
                                    libraryViewModel.selectedHistory = clickedItem
                                    onClickToWatch()
                                },
                                onDelete = {
                                    dialogResponse.value = it
                                    showDialog.value = true
                                }
                            )
                        }
                    }
                }
            }

            is UiResult.OnError -> {
                // Keyed on true, the toast shows once each time the error branch enters
                // composition, not on every recomposition while the state stays an error.
                LaunchedEffect(true) {
                    Toast.makeText(context, uiState.message, Toast.LENGTH_SHORT).show()
                }
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center

                ){
                    // Retry calls loadHistory again, and the screen then follows whatever state
                    // historyState emits next.
                    Button(onClick =  {
                        libraryViewModel.loadHistory()
                    }, content = ReloadButtonContent.reloadButton)
                }

            }

            else -> {}
        }
    }
}
