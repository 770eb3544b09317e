/*
 * Builds a Material alert dialog in Compose from plain strings and optional callbacks. The title
 * row with its icon, the confirm button and the dismiss button each become a composable slot
 * lambda or null, and these slots are handed to the Material AlertDialog. Button clicks go through
 * the DismissCallback and ConfirmCallback wrappers. Back presses and outside taps call onDismiss
 * directly and are allowed only when cancelable is true.
 */
package app.ui.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

@Composable
internal fun AlertDialog(
    title: String? = null,
    message: String,
    @DrawableRes
    icon: Int? = null,
    dismissText: String? = null,
    confirmText: String? = null,
    onDismiss: (() -> Unit)? = null,
    onConfirm: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    // The title slot is null when there is no title, so an icon given on its own is never shown;
    // with a title, the icon sits before it with 8dp between them.
    val titleContent: (@Composable () -> Unit)? =
        if (title != null) {
            {
                Row(modifier = Modifier.fillMaxWidth()) {
                    if (icon != null) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = icon),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Text(
                        text = title,
                        style = TextStyle(fontWeight = FontWeight.Bold)
                    )
                }
            }
        } else {
            null
        }

    // Always present; the button itself is only shown for a non-empty text.
    val dismissButton: @Composable () -> Unit =
        {
            if (!dismissText.isNullOrEmpty()) {
                // remember keyed on onDismiss keeps one wrapper instance across recompositions and
                // builds a new one only when a different lambda is passed.
                TextButton(
                    onClick = remember(onDismiss) { DismissCallback(onDismiss) }
                ) {
                    Text(text = dismissText)
                }
            }
        }

    // Unlike the dismiss button, this slot exists whenever confirmText is non-null, even when the
    // text is empty.
    val confirmButton: (@Composable () -> Unit)? =
        if (confirmText != null) {
            {
                TextButton(
                    onClick = remember(onConfirm) { ConfirmCallback(onConfirm) }
                ) {
                    Text(text = confirmText)
                }
            }
        } else {
            null
        }

    val textContent: @Composable () -> Unit =
        {
            Text(text = message, modifier = Modifier.fillMaxWidth())
        }

    // onDismissRequest fires for back presses and outside taps, which DialogProperties enables
    // only when cancelable is true; with cancelable false, onDismiss runs only from the dismiss
    // button.
    AlertDialog(
        onDismissRequest = {
            if (onDismiss != null) {
                onDismiss()
            }
        },
        confirmButton = {
            dismissButton()
        },
        modifier = Modifier.padding(16.dp),
        dismissButton = {
            confirmButton?.invoke()
        },
        title = {
            titleContent?.invoke()
        },
        text = {
            textContent()
        },
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable
        )
    )
}
