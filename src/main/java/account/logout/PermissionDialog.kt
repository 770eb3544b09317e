/*
 * Runs a two-step permission flow in Compose. First a rationale dialog whose button launches the
 * system request; then, if any permission is refused, a second dialog whose button opens this
 * app's settings page. A remembered denied flag chooses which config the single AlertDialog shows.
 * Every exit, whether grant, cancel, outside dismissal or opening settings, ends in onDone, so
 * callers use it to stop showing the dialog.
 */
package account.logout

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat

/** Texts (and an icon) of one step of the permission dialog. */
data class PermissionDialogConfig(
    val titleRes: Int,
    val descriptionRes: Int,
    val icon: Int? = null,
    val actionTextRes: Int? = null,
)

/**
 * Asks for the permissions: with all of them granted, runs onPermissionGranted then onDone at once.
 * Otherwise it explains why (rationaleConfig) and asks; after a denial it offers the app settings
 * (settingsConfig). Closing it runs onDone.
 */
@Composable
fun PermissionDialog(
    permissions: List<String>,
    rationaleConfig: PermissionDialogConfig,
    settingsConfig: PermissionDialogConfig,
    onPermissionGranted: () -> Unit,
    onDone: () -> Unit,
) {
    val context = LocalContext.current
    var denied by remember { mutableStateOf(false) }
    /**
     * The callback runs after the system request returns. result maps each requested permission to
     * whether it was granted, and all must be true to count as success.
     */
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) {
            onPermissionGranted()
            onDone()
        } else {
            // Setting denied recomposes into the settings step. The system request is not launched
            // again from that step.
            denied = true
        }
    }
    /**
     * Rechecked on every composition, so a grant made elsewhere is seen on the next recomposition.
     * An empty list counts as granted, because all() is true when there are no elements.
     */
    val granted = permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    if (granted) {
        // Keyed on Unit, so the callbacks run once per entry into composition, not on each
        // recomposition while granted.
        LaunchedEffect(Unit) {
            onPermissionGranted()
            onDone()
        }
        return
    }
    val config = if (denied) settingsConfig else rationaleConfig
    AlertDialog(
        onDismissRequest = onDone,
        icon = config.icon?.let { icon -> { Icon(painterResource(icon), contentDescription = null) } },
        title = { Text(stringResource(config.titleRes)) },
        text = { Text(stringResource(config.descriptionRes)) },
        confirmButton = {
            TextButton(onClick = {
                if (denied) {
                    // Opens the system details page for this app, addressed by a package: URI
                    // built from the context's package name.
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    )
                    // onDone runs right after settings are started, without waiting for the user
                    // to come back.
                    onDone()
                } else {
                    launcher.launch(permissions.toTypedArray())
                }
            }) {
                // Falls back to the platform OK text when the config gives no action text.
                Text(stringResource(config.actionTextRes ?: android.R.string.ok))
            }
        },
        dismissButton = { TextButton(onClick = onDone) { Text(stringResource(android.R.string.cancel)) } },
    )
}
