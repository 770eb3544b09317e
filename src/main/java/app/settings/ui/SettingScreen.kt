/*
 * Draws the settings screen and its two confirmation dialogs from SettingViewModel state: the
 * current user, the theme colours and the streaming resolutions. The user flow decides the avatar,
 * the name labels, the Login or Logout action and the clear-history button, while remembered local
 * flags open the logout and clear-history dialogs. The chosen theme colour is held in hexColor. It
 * is read once from the view model, then updated by the picker callbacks, and it tints the avatar
 * circle, the dialog buttons, the selected quality pill and the privacy link. ColorPickerItem
 * draws one preset swatch or the custom-colour slot and reports a choice through callbacks, which
 * the screen forwards to the view model.
 */
package app.settings.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color as AndroidColor
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dradavel.donghub.R
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import account.logout.showColorPicker
import account.logout.showLogoutDialog
import account.logout.showTitledDialog
import dimens.sdp
import dimens.ssp
import app.model.ListColorModel
import theme.SurfaceColor
import theme.ContentColor

/**
 * webViewViewModel is used only by the terms and privacy links at the bottom; every other action
 * goes through settingViewModel or the navigation controller.
 */
@Composable
fun SettingScreen(navHostController: NavHostController, settingViewModel: SettingViewModel, webViewViewModel: WebViewViewModel) {

    // A null user means signed out; the avatar, the name labels, the Login/Logout button and the
    // clear-history button all branch on this.
    val authState = settingViewModel.currentUser.collectAsState()

    // auth holds the user from this composition. Each new emission of currentUser recomposes the
    // screen with the new value, and the click lambdas capture whichever value was current when
    // they were built.
    val auth = authState.value

    // Runs on every recomposition of this screen, not only when sign-in changes.
    Log.i("AuthRepo", "Authenticated: ${auth?.photoUrl.toString()}")

    // The context launches the email, store and share intents and reads the package info for the
    // version label.
    val context = LocalContext.current

    // Read and parsed once per composition lifetime. Later theme changes in the view model are not
    // picked up, so the picker callbacks below also set this value. parseColor throws
    // IllegalArgumentException if the stored string is not a valid color.
    var hexColor by remember { mutableStateOf(AndroidColor.parseColor(settingViewModel.getToken())) }

    // themeColors is read on each composition, and the colour row draws one ColorPickerItem per
    // entry.
    val themeColors = settingViewModel.themeColors

    // remember keeps this flag across recompositions, but it resets when the composable leaves
    // composition.
    var logoutDialog by remember { mutableStateOf(false) }

    // The dialog stays composed while the flag is true; hideAction is the only path shown here
    // that sets it back to false.
    if( logoutDialog ){
        // The dialog's button takes hexColor, so a newly picked theme colour shows in it right
        // away. onConfirm calls signOut on the view model.
        showLogoutDialog(
            setShowDialog = { logoutDialog = false },
            buttonColor = hexColor,
            onConfirm = { settingViewModel.signOut() }
        )
    }

    // Flag for the clear-history dialog, handled the same way as the logout flag.
    var clearHistoryDialog by remember { mutableStateOf(false) }

    if( clearHistoryDialog ){
        // onConfirm calls clearHistory on the view model. setShowDialog resets the flag, just as
        // the logout dialog does.
        showTitledDialog(
            title = "Semua History Akan di Hapus Secara Permanent!",
            iconResId = R.drawable.ic_clear,
            setShowDialog = { clearHistoryDialog = false },
            buttonColor = hexColor,
            onConfirm = { settingViewModel.clearHistory() }
        )
    }

    Column(modifier = Modifier.padding(horizontal = 15.dp).fillMaxHeight()) {

        // Header row: the back arrow sits at the start, and the title is centred across the full
        // width through align.
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp)) {

            // The Boolean returned by navigateUp is ignored, and the icon has no content
            // description.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null,
                modifier = Modifier.clickable { navHostController.navigateUp() }
            )

            Text(
                text = "Setting",
                modifier = Modifier.align(Alignment.Center),
                color = ContentColor,
                fontSize = 18.ssp,
                fontFamily = FontFamily.SansSerif
            )

        }

        Spacer(modifier = Modifier.width(15.dp))

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            // When signed in, the photo URL loads through Coil. The theme-coloured circle drawn
            // behind it shows while the image loads, or when photoUrl is null.
            if( auth != null ){

                AsyncImage(
                    model = auth.photoUrl,
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).background(Color(hexColor)).size(40.dp),
                    contentScale = ContentScale.Crop
                )

            } else {

                // When signed out, a person icon takes the place of the photo on the same coloured
                // circle.
                Image(
                    imageVector = Icons.Default.Person,
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).background(Color(hexColor)).size(40.dp),
                    contentScale = ContentScale.Crop
                )

            }

            Spacer(modifier = Modifier.width(10.dp))

            // weight(1f) takes the space left between the avatar and the action text. Ellipsis
            // with maxLines = 1 keeps a long name or email on one line.
            Column(modifier = Modifier.weight(1f)) {
                // Example: a signed-in user with no display name shows "-", and a signed-out user
                // shows the fixed "Anonymouse" text.
                Text(
                    text = if (auth != null) auth.displayName ?: "-" else "Anonymouse",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(text = auth?.email ?: "-", overflow = TextOverflow.Ellipsis, maxLines = 1)
            }

            // Logged-in users get the logout confirmation, others go to the login screen (the
            // onboarding, whose last page signs in)
            Text(
                text = if(auth != null) "Logout" else "Login",
                modifier = Modifier
                    .clickable {
                        // The tap acts on the auth value captured when this lambda was built,
                        // meaning the sign-in state last drawn.
                        if (auth != null) logoutDialog = true else navHostController.navigate("onBoardingScreen")
                    }
                    .background(SurfaceColor, RoundedCornerShape(50))
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                color = ContentColor,
                fontFamily = FontFamily.SansSerif
            )

        }

        // Clearing history is offered only to signed-in users.
        if( auth != null ){

            Spacer(modifier = Modifier.height(10.dp))

            // ButtonColors takes its arguments by position (container, content, disabled
            // container, disabled content), and all four are SurfaceColor. The label sets its own
            // theme colour.
            Button(
                onClick = { clearHistoryDialog = true },
                modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
                shape = RoundedCornerShape(50),
                colors = ButtonColors(SurfaceColor, SurfaceColor, SurfaceColor, SurfaceColor)
            ) {
                Text(text = "Hapus Riwayat", color = Color(hexColor))
            }

        }

        Spacer(modifier = Modifier.height(25.dp))

        Text(text = "Warna Tema", color = ContentColor, fontSize = 13.ssp)

        Spacer(modifier = Modifier.height(15.dp))

        // wrapContentSize lets the row take the width of its swatches rather than the full width.
        LazyRow(modifier = Modifier.wrapContentSize()) {
            // Example: tapping the swatch at index 2 whose color is "#FF5722" calls selectTheme(2)
            // and sets hexColor to parseColor("#FF5722"). The custom slot instead saves the
            // "#"-prefixed picker value through saveCustomColor and parses that same string.
            itemsIndexed(themeColors) { index, item ->
                ColorPickerItem(
                    item = item,
                    color = hexColor,
                    onCustomColor = {
                        settingViewModel.saveCustomColor(it)
                        hexColor = AndroidColor.parseColor(it)
                    },
                    onClick = {
                        settingViewModel.selectTheme(index)
                        hexColor = AndroidColor.parseColor(item.color)
                    }
                )
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        Text(text = "Kualitas Streaming", color = ContentColor, fontSize = 13.ssp)

        Spacer(modifier = Modifier.height(15.dp))

        // resolutions is read on each composition. A tap hands its index to selectQuality, and
        // which pair then carries true is decided by the view model.
        val resolutions = settingViewModel.resolutions

        LazyRow(modifier = Modifier.fillMaxWidth()) {
            // first is the label and second marks the selected entry. Only the selected entry gets
            // the theme-colored pill.
            itemsIndexed(resolutions) { index, quality ->
                Text(
                    text = quality.first,
                    modifier = Modifier
                        .clickable { settingViewModel.selectQuality(index) }
                        .background(
                            if (quality.second) Color(hexColor) else Color.Transparent,
                            RoundedCornerShape(50)
                        )
                        .padding(horizontal = 15.dp, vertical = 5.dp),
                    color = ContentColor
                )
            }
        }

        Spacer(modifier = Modifier.height(15.dp))

        // Queried again on every recomposition. A null versionName would print as "Vnull" through
        // string concatenation.
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        // Example: a versionName of "1.2.0" shows as the app name followed by " V1.2.0".
        Text(text = stringResource(id = R.string.app_name) + " V" + pInfo.versionName, color = ContentColor, fontSize = 13.ssp)

        Spacer(modifier = Modifier.height(15.dp))

        // Tapping anywhere in this row sends the email intent unless a child handles the tap
        // first. The rating and share rows have their own clickable handlers, so in practice only
        // the Email third triggers this.
        Row(
            modifier = Modifier.fillMaxWidth().clickable {
                // Needs an app that handles mailto: URIs; without one nothing opens. The same
                // applies to the store link below.
                try {
                    // ACTION_SENDTO with a bare mailto: URI asks a mail app to compose with no
                    // recipient filled in. When no such app exists, the empty catch leaves the tap
                    // without effect.
                    context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
                } catch (e: ActivityNotFoundException) {
                }
            }
        ) {

            // Each of the three entries has weight 1f, so they split the width into thirds. The
            // default Start arrangement here, with Center and End below, places them left, middle
            // and right.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.Default.Email, contentDescription = null, tint = ContentColor)
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = "Email", color = ContentColor, fontSize = 10.ssp)
            }

            Row(
                modifier = Modifier.weight(1f).clickable {
                    // Opens the store listing for this app's own package id.
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
                        )
                    } catch (e: ActivityNotFoundException) {
                    }
                },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = Icons.Default.Star, contentDescription = null, tint = ContentColor)
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = "Beri Rating", color = ContentColor, fontSize = 10.ssp)
            }

            Row(
                modifier = Modifier.weight(1f).clickable {
                    // ACTION_SEND with type text/plain offers the text to any app that accepts
                    // shared plain text.
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        // Only the package name is shared, not a full link.
                        putExtra(Intent.EXTRA_TEXT, context.packageName)
                    }
                    // With a null title the system chooser is shown every time, instead of reusing
                    // a default share target.
                    context.startActivity(Intent.createChooser(shareIntent, null))
                },
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = Icons.Default.Share, contentDescription = null, tint = ContentColor)
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = "Share", color = ContentColor, fontSize = 10.ssp)
            }

        }

        Spacer(modifier = Modifier.height(100.dp))

        Text(
            text = "@2024 Acme Studio. All right reserved   ",
            modifier = Modifier.fillMaxWidth(),
            color = ContentColor,
            fontSize = 10.ssp,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(15.dp))

        // The terms and privacy links both open through WebViewViewModel, which receives the
        // NavHostController to do the navigation.
        Text(text = "Term of Service",
            modifier = Modifier.fillMaxWidth().clickable {
                webViewViewModel.openTerms(navHostController)
            },
            color = Color.DarkGray,
            fontSize = 10.ssp,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center)

        Spacer(modifier = Modifier.height(15.dp))

        // Unlike the dark-grey terms link, the privacy link takes the current theme colour.
        Text(text = "Privacy Policy",
            modifier = Modifier.fillMaxWidth().clickable {
                webViewViewModel.openPrivacy(navHostController)
            },
            color = Color(hexColor),
            fontSize = 10.ssp,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center)

    }

}

/**
 * Draws one theme slot. It is either a preset swatch that calls onClick, or, for an empty colour
 * string, an add button that opens the custom picker and hands back the picked value through
 * onCustomColor. color seeds the picker with the screen's current theme colour, and item.selected
 * only controls the ring.
 */
@Composable
fun ColorPickerItem(
    item: ListColorModel,
    color: Int,
    onCustomColor: (String) -> Unit,
    onClick: () -> Unit
) {

    // Each item holds its own picker flag, so at most the tapped slot's picker opens.
    var colorPickerVisible by remember { mutableStateOf(false) }

    // setShowDialog copies the visibility the dialog asks for straight into the flag, so a dismiss
    // that passes false closes the picker.
    if( colorPickerVisible ){
        // The picked value arrives without a leading '#', so it is prefixed before being passed up
        // for parseColor. For example, "FF5722" is passed up as "#FF5722".
        showColorPicker(
            color = color,
            setShowDialog = { colorPickerVisible = it },
            setValue = {
                colorPickerVisible = false
                onCustomColor("#$it")
            }
        )
    }

    // An unselected item gets a 0.dp border, so the gray color never shows. Selection is drawn
    // only as a 2.dp ring.
    Box(
        modifier = Modifier
            .size(30.sdp)
            .border(
                if (item.selected) 2.dp else 0.dp,
                if (item.selected) ContentColor else Color.Gray,
                CircleShape
            )
            .wrapContentSize()
            .padding(2.dp)
    ) {

        // A non-empty color is a preset swatch and is parsed here on each composition. An empty
        // color marks the slot that opens the custom picker.
        if (item.color != "") {
            // Only the 20.sdp swatch is clickable, not the ring around it.
            Box(modifier = Modifier.clickable { onClick() }, contentAlignment = Alignment.Center) {
                // parseColor runs during composition. For example, a preset "#3F51B5" fills a
                // 20.sdp circle, while a malformed preset string would throw while the row is
                // drawn.
                Box(
                    modifier = Modifier
                        .size(20.sdp)
                        .background(Color(AndroidColor.parseColor(item.color)), CircleShape)
                )
            }
        } else {
            // Empty slot: opens the picker for a custom color
            Box(modifier = Modifier.size(30.sdp), contentAlignment = Alignment.Center) {
                // Tapping only sets the flag; the picker appears when this item recomposes with
                // the flag true.
                IconButton(
                    onClick = { colorPickerVisible = true },
                    modifier = Modifier.size(20.dp)
                ) {
                    // The add icon has no content description, and the IconButton's 20.dp size
                    // bounds its touch area.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_add),
                        contentDescription = null
                    )
                }
            }
        }

    }

}
