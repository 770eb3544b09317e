/*
 * The last onboarding page gates Google one-tap sign-in behind a consent checkbox and finishes
 * login through settingViewModel. An activity-result launcher takes the one-tap intent result and
 * turns it into a credential for signInWithGoogle. Once the auth flow yields a user, login and
 * subscribe-all jobs start once in the view model scope. When loginState turns to success, the
 * screen subscribes Firebase messaging topics from subscribeAll, navigates to homeScreen while
 * dropping itself from the back stack, and resets loginState to Idle. The privacy and terms links
 * store a relative path in webViewViewModel.url before opening webViwScreen.
 */
package app.onboarding

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import account.logout.GoogleSignIn
import account.logout.OneTapSignIn
import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import app.model.AllSubsFavoriteModelResponse
import app.model.AuthManager
import com.dradavel.donghub.R
import theme.AccentColor
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import com.dradavel.donghub.ui.presentation.screen.webview.WebViewViewModel
import com.google.android.gms.common.api.ApiException
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The theme Int is used as an ARGB colour for the page background and the checked box; when
 * dialogState is given, it is set to false by the GoogleSignIn callback.
 */
@Composable
fun ThirdPageOnBoardingScreen(
    theme: Int,
    settingViewModel: SettingViewModel,
    navHostController: NavHostController,
    webViewViewModel: WebViewViewModel,
    dialogState: MutableState<Boolean>? = null
) {
    val context = LocalContext.current
    // The launcher is registered once and survives recomposition; the OneTapSignIn callback below
    // launches it with an IntentSenderRequest built from the pending intent.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // getSignInCredentialFromIntent may throw ApiException, which the catch turns into a
            // failure toast; the success toast appears as soon as the credential is read, before
            // signInWithGoogle finishes on its IO coroutine.
            try {
                val credential =
                    settingViewModel.signInClient.getSignInCredentialFromIntent(result.data)
                // The new IO scope is not tied to the composition, so sign-in keeps running if
                // this screen leaves.
                CoroutineScope(Dispatchers.IO).launch {
                    settingViewModel.signInWithGoogle(credential)
                }
                Log.i("LoginScreen:Launcher", "Login One-tap Success")
                Toast.makeText(context, "Login One-tap Success", Toast.LENGTH_SHORT).show()
            } catch (e: ApiException) {
                Toast.makeText(context, "Login One-tap Failed: ${e.message}", Toast.LENGTH_SHORT)
                    .show()
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(context, "One-tap Login Canceled", Toast.LENGTH_SHORT).show()
        }
    }
    // Each emission of the auth flow recomposes the screen; null means no signed-in user, and then
    // no jobs start.
    val user = settingViewModel.observeAuth().collectAsState().value
    if (user != null) {
        // With the constant key true, the effect runs only once while this branch stays composed;
        // the two jobs go to viewModelScope, so they outlive the effect.
        LaunchedEffect(true) {
            val uid = user.uid
            settingViewModel.viewModelScope.launch {
                LoginCoroutine(settingViewModel, uid)
            }
            settingViewModel.viewModelScope.launch {
                SubscribeAllCoroutine(settingViewModel)
            }
        }
        // This call sits outside the effect, so it repeats on every recomposition while a user is
        // present.
        AuthManager.updateAuthState(user)
    }
    val login by settingViewModel.loginState.collectAsStateWithLifecycle()
    // subscribeFavoriteTopics is composed only inside this branch, so subscribeAll is collected
    // only after login succeeds.
    if (login is UiResult.OnSuccess<*>) {
        subscribeFavoriteTopics(settingViewModel, navHostController)
        LaunchedEffect(true) {
            // popUpTo with inclusive removes the current route; when there is no current route, an
            // empty route is passed instead.
            navHostController.navigate("homeScreen") {
                // Remove the current screen from the back stack
                popUpTo(navHostController.currentBackStackEntry?.destination?.route ?: "") {
                    inclusive = true
                }
            }
            // The next composition that reads loginState collects this new Idle flow instead of
            // the old success value.
            settingViewModel.loginState = UiResult.Idle.toStateFlow()
        }
    }
    if (login is UiResult.OnError) {
        val error = (login as UiResult.OnError).message
        // The constant key shows the error toast once for as long as the error branch stays
        // composed.
        LaunchedEffect(true) {
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }
    }
    // Consent starts unchecked and is kept by remember, so it resets when the composable leaves
    // composition.
    var consentChecked by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(theme))
    ) {
        // weight(1f) gives this column all the leftover height, which pushes the links and the
        // checkbox to the bottom, above the 100dp spacer.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Login,\nSebelum Mulai",
                color = AccentColor,
                fontSize = 35.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 60.sp
            )
            Spacer(modifier = Modifier.height(20.dp))
            Row(
                modifier = Modifier
                    .clickable {
                        // Without consent, no sign-in starts; a toast asks the user to tick the
                        // privacy and terms agreement below.
                        if (consentChecked) {
                            CoroutineScope(Dispatchers.IO).launch {
                                // oneTapSignIn runs on a separate IO scope, so a tap does not
                                // block the UI thread.
                                settingViewModel.oneTapSignIn()
                            }
                        } else {
                            Toast.makeText(
                                context,
                                "Harap Centang Verifikasi Persetujuan Privacy dan term Of Service di bawah",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(50))
                    .padding(horizontal = 22.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = R.mipmap.ic_google,
                    contentDescription = null,
                    modifier = Modifier.size(35.dp)
                )
                Spacer(modifier = Modifier.width(15.dp))
                Text(text = "Google Login", color = AccentColor, fontSize = 20.sp)
            }
            Spacer(modifier = Modifier.height(15.dp))
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Privacy Policy", color = AccentColor, modifier = Modifier.wrapContentSize().clickable {
                // The path is set before navigate, so the shared view model already holds it when
                // webViwScreen opens.
                webViewViewModel.url = "api/v1/term/privacy-policy"
                navHostController.navigate("webViwScreen")
            })
            Spacer(modifier = Modifier.height(10.dp))
            Text(text = "Term of Service", color = AccentColor, modifier = Modifier.wrapContentSize().clickable {
                webViewViewModel.url = "api/v1/term/term-of-service"
                navHostController.navigate("webViwScreen")
            })
            Spacer(modifier = Modifier.height(10.dp))
            // Making the whole row clickable lets a tap on the label toggle the checkbox too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { consentChecked = !consentChecked },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = consentChecked,
                    onCheckedChange = { consentChecked = it },
                    colors = CheckboxColors(
                        checkedCheckmarkColor = Color.White,
                        uncheckedCheckmarkColor = Color.Transparent,
                        checkedBoxColor = Color(theme),
                        uncheckedBoxColor = Color.Transparent,
                        disabledCheckedBoxColor = Color.Transparent,
                        disabledUncheckedBoxColor = Color.Transparent,
                        disabledIndeterminateBoxColor = Color.Transparent,
                        checkedBorderColor = Color.White,
                        uncheckedBorderColor = Color.White,
                        disabledBorderColor = Color.White,
                        disabledUncheckedBorderColor = Color.Transparent,
                        disabledIndeterminateBorderColor = Color.Transparent
                    )
                )
                Text(text = "Kamu setuju dengan Privacy dan term Of Service", color = Color.White)
            }
        }
        Spacer(modifier = Modifier.height(100.dp))
    }
    // The onResult callback turns the pending intent into an IntentSenderRequest and launches it
    // with the launcher above.
    OneTapSignIn(
        onResult = { result ->
            val intent = IntentSenderRequest.Builder(
                result.pendingIntent.intentSender
            ).build()
            launcher.launch(intent)
        }
    )
    // The safe call means that, when no dialogState is passed, a completed sign-in changes nothing
    // here.
    GoogleSignIn(
        onSignedIn = {
            dialogState?.value = false
        }
    )
}
/**
 * Runs as a composable, so it reads subscribeAll with lifecycle-aware collection and acts during
 * composition, not in an effect.
 */
@Composable
fun subscribeFavoriteTopics(
    settingViewModel: SettingViewModel,
    navHostController: NavHostController,
    ) {
    val context = LocalContext.current
    val subscribe by settingViewModel.subscribeAll.collectAsStateWithLifecycle()
    if (subscribe is UiResult.OnSuccess<*>) {
        // The cast throws ClassCastException when the success data is not an
        // AllSubsFavoriteModelResponse.
        val data = (subscribe as UiResult.OnSuccess<*>).data as AllSubsFavoriteModelResponse
        // The loop repeats on every recomposition while subscribe is a success, so the same topics
        // can be subscribed again.
        for (topic in data.items) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic ?: "")
        }
    }
}
