/*
 * Wraps the app's dialog bodies in a platform Dialog with a transparent, rounded Surface, so each
 * body draws its own background. Showing the dialog is the caller's state. These wrappers
 * themselves call setShowDialog only with false, on outside taps or back presses. The titled,
 * logout and report dialogs also hand setShowDialog to their body as its dismiss callback.
 * Confirm, save and report callbacks are forwarded unchanged. The permission helper adds no Dialog
 * of its own and only fills PermissionDialog with fixed string and icon resources.
 */
package account.logout

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.dradavel.donghub.R
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import theme.AppColors

/**
 * Shows a color picker in a dialog. Save only hands the chosen value to setValue and does not
 * close the dialog. Closing happens through dismissal.
 */
@Composable
fun showColorPicker(
    color: Int,
    setShowDialog: (Boolean) -> Unit,
    setValue: (String) -> Unit
) {

    // Remembered so that both pickers below share one controller across recompositions.
    val controller = remember {
        // One controller drives both HsvColorPicker and BrightnessSlider below, which ties the
        // slider's brightness to the color the picker reports.
        ColorPickerController()
    }
    // Starts empty, so Save before any change passes the empty value rather than the color
    // argument.
    val selectedColor = remember {
        // Stored as text because setValue takes a String. It always holds either the empty start
        // value or the last hexCode the picker reported.
        mutableStateOf("")
    }


    // Outside taps and back presses only call setShowDialog(false), and no value is saved.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        content = {
            Surface(
                color = Color.Transparent,
                shape = RoundedCornerShape(16),
            ) {
                // Both pickers start from the same color argument, so they agree before any
                // change.
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    content = {
                        HsvColorPicker(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(300.dp)
                                .padding(10.dp),
                            controller = controller,
                            initialColor = Color(color),
                            onColorChanged = {
                                // Keep the hex code of the picked color
                                selectedColor.value = it.hexCode
                            }
                        )
                        BrightnessSlider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)
                                .height(10.dp),
                            controller = controller,
                            initialColor = Color(color),
                        )
                        Spacer(
                            modifier = Modifier.height(10.dp)
                        )
                        Button(
                            onClick = {
                                setValue(selectedColor.value)
                            },
                            modifier = Modifier
                                .width(200.dp)
                                .height(50.dp),
                            shape = RoundedCornerShape(50),
                            colors = ButtonColors(
                                AppColors.buttonColor,
                                AppColors.buttonColor,
                                AppColors.buttonColor,
                                AppColors.buttonColor
                            ),
                            border = BorderStroke(2.dp, SolidColor(AppColors.buttonBorderColor)),
                            content = DialogButtonComposables.saveButtonLambda
                        )
                    }
                )
            }
        }
    )
}

/**
 * Wraps DialogScaffold in the shared rounded surface. setShowDialog is passed on unchanged as its
 * dismiss handler.
 */
@Composable
fun showTitledDialog(
    title: String,
    iconResId: Int,
    setShowDialog: (Boolean) -> Unit,
    buttonColor: Int,
    onConfirm: () -> Unit
) {

    // Outside taps and back presses call setShowDialog(false). The same callback also reaches
    // DialogScaffold as onDismiss, so the scaffold can change visibility with whatever Boolean it
    // passes.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        content = {
            Surface(
                color = Color.Transparent,
                shape = RoundedCornerShape(16),
            ) {
                // title becomes the scaffold's message, and every other argument passes through
                // unchanged.
                DialogScaffold(
                    message = title,
                    buttonColor =  buttonColor,
                    onConfirm = onConfirm,
                    onDismiss = setShowDialog,
                    iconResId = iconResId
                )
            }
        }
    )
}
/**
 * Passes buttonColor and onConfirm on to LogoutConfirmDialog, where onConfirm runs on Ya (the logout).
 */
@Composable
fun showLogoutDialog(
    setShowDialog:(Boolean) -> Unit,
    buttonColor: Int,
    onConfirm: () -> Unit
) {
    // LogoutConfirmDialog's count is left at its default of 0 here.
    Dialog(
        onDismissRequest = { setShowDialog(false) },
        content = {
            Surface(
                color = Color.Transparent,
                shape = RoundedCornerShape(16),
            ) {
                // LogoutConfirmDialog is a class that implements a composable function type, so it
                // is constructed first and then invoked with the trailing () to emit its UI inside
                // this Surface.
                LogoutConfirmDialog(
                    buttonColor = buttonColor,
                    onConfirm =  onConfirm,
                    onDismiss = setShowDialog
                )()
            }
        }
    )
}
/**
 * Shows the report form in a dialog. The reason state is created here rather than in the content,
 * so it outlives recompositions of ReportDialogContent. title is shown as the content's label, and
 * setValue is handed over as onReport.
 */
@Composable
fun showReportDialog(
    title: String,
    themeColor: Int,
    setShowDialog: (Boolean) -> Unit,
    setValue: (String) -> Unit
) {
    // Seeded with fixed text, not with title. Remember keeps edits across recompositions.
    val reason = remember { mutableStateOf("Konten tidak bisa dibuka / Link Rusak") }

    // Dismissal only calls setShowDialog(false). The remembered reason text stays as edited for as
    // long as this composable remains in composition.
    Dialog(
        onDismissRequest =  { setShowDialog(false) },
        content = {
            Surface(
                color = Color.Transparent,
                shape = RoundedCornerShape(16)
            ) {
                // reason is passed as the MutableState itself, so the content can read and replace
                // the text held here. position keeps its default of 0.
                ReportDialogContent(
                    label = title,
                    reason = reason,
                    themeColor = themeColor,
                    onReport = setValue,
                    onDismiss =  setShowDialog
                )
            }
        }
    )
}

/**
 * Uses the rationale config before the permission request and the settings config after a denial.
 * isGranted runs only on grant.
 */
@Composable
fun showPermissionDialog(
    permissions: List<String>,
    onDone: () -> Unit,
    isGranted: () ->  Unit
) {

    // PermissionDialog decides whether anything appears: when every permission is already granted,
    // it draws nothing and runs isGranted and then onDone. The settings config leaves icon unset,
    // so the denied step shows no icon. The rationale config leaves actionTextRes unset, so its
    // confirm button falls back to the platform OK text.
    PermissionDialog(
        permissions = permissions,
        rationaleConfig = PermissionDialogConfig(
            titleRes = R.string.permission_rationale_title,
            descriptionRes = R.string.permission_rationale_description,
            icon = R.drawable.ic_folder_storage
        ),
        settingsConfig = PermissionDialogConfig(
            titleRes = R.string.permission_denied_title,
            descriptionRes = R.string.permission_denied_description,
            actionTextRes = R.string.open_settings,
        ),
        onPermissionGranted = isGranted,
        onDone = onDone
    )
}
