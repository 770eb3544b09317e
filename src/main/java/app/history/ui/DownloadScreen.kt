/*
 * Lists the downloaded videos held by the library view model in a scrollable column, opens a
 * tapped video in an external app and deletes a file once the user confirms. On first composition
 * a permission dialog is shown, and its callback loads the downloads. A delete request stores the
 * file path in state and raises a titled dialog, whose confirm action removes the file and reloads
 * the list. The color parsed from getToken tints the dialog, the scrollbar and every card.
 */
package app.history.ui

import account.logout.drawVerticalScrollbar
import account.logout.showPermissionDialog
import account.logout.showTitledDialog
import app.episode.EpisodeCard
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel
import androidx.navigation.NavHostController
import com.dradavel.donghub.R
import android.Manifest
import android.content.Intent
import android.graphics.Color
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File

@Composable
fun DownloadScreen(libraryViewModel: LibraryViewModel, navController: NavHostController) {
    val base = listOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    // API 33 and later ask for the separate media read permissions; older versions use the legacy
    // storage pair.
    val media = if (android.os.Build.VERSION.SDK_INT >= 33)
        listOf(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES)
    else base
    val ctx = LocalContext.current
    // parseColor throws IllegalArgumentException on a string it cannot parse; inside remember it
    // runs once, so a later token change is not picked up.
    val accentColor = remember { mutableStateOf(Color.parseColor(libraryViewModel.getToken())) }
    val deleteDialogVisible = remember { mutableStateOf(false) }
    // An empty path means no target, which the confirm action checks before touching the file
    // system.
    val videoPathToDelete = remember { mutableStateOf("") }
    if (deleteDialogVisible.value) {
        val dismiss = remember(deleteDialogVisible) { { v: Boolean -> deleteDialogVisible.value = v } }
        showTitledDialog("Video Akan di Hapus Secara Pemanent", R.drawable.ic_delete_badge, dismiss, accentColor.value) {
            if (videoPathToDelete.value.isNotEmpty()) {
                val file = File(videoPathToDelete.value)
                file.delete()
                // Reloading after the delete drops the removed file from the list.
                libraryViewModel.loadDownloads(ctx)
            }
        }
    }
    val permissionVisibility = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    // Keyed on a constant, so the dialog opens once each time the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(true) { permissionVisibility.value = true }
    val onDismiss = remember(permissionVisibility) { { permissionVisibility.value = false } }
    if (permissionVisibility.value) showPermissionDialog(media, onDismiss) { libraryViewModel.loadDownloads(ctx) }
    // The ARGB int from android.graphics.Color is wrapped as a Compose color for the scrollbar.
    val modifierContent = Modifier.fillMaxSize().drawVerticalScrollbar(listState, androidx.compose.ui.graphics.Color(
        accentColor.value)).padding(horizontal = 8.dp)
    val downloads = libraryViewModel.downloads
    LazyColumn(modifierContent, state = listState) {
        // NullMapper gives every row the same null content type, so all rows share one reuse pool.
        items(downloads.size, contentType = { i -> NullMapper(downloads[i]) }) { index ->
            val modelLocalDownloadModel = downloads[index]
            EpisodeCard(accentColor.value, modelLocalDownloadModel, onClick = {
                val videoLocal = File(it.path)
                val authority = ctx.applicationContext.packageName + ".provider"
                val videoUri = FileProvider.getUriForFile(
                    ctx,
                    authority,
                    videoLocal.absoluteFile
                )
                val intentLocal = Intent(Intent.ACTION_VIEW)
                intentLocal.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intentLocal.setDataAndType(videoUri, "video/*")
                ctx.startActivity(intentLocal)
            }) {
                // The trailing lambda is the delete request: the path is stored first so the
                // dialog's confirm action sees it.
                videoPathToDelete.value = modelLocalDownloadModel.path
                deleteDialogVisible.value = true
            }
        }
    }
}
