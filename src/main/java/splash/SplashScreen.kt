/*
 * Shows the splash screen, loads the remote config, saves its ads settings to preferences, then
 * asks for a token and moves to the next screen based on the result. SplashScreen starts
 * loadConfig. When the config arrives it writes the first Ads entry to preferences and starts
 * getToken. Loaded watches tokenState and picks the onboarding, detail, home, block or maintenance
 * route, each time popping the current route off the back stack. The logo, app name and a flipped
 * wave header are drawn whatever the state, and ExitOnBackPress handles back presses.
 */
package splash

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dradavel.donghub.R
import app.di.UiResult
import app.model.RemoteModelResponse
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import com.dradavel.donghub.ui.presentation.screen.splash.SplashViewModel
import com.scwang.wave.MultiWaveHeader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ResourceType")
@Composable
fun SplashScreen(
    id: Int? = null,
    navHostController: NavHostController,
    detailViewModel: DetailViewModel,
    splashViewModel: SplashViewModel,
    flagState: MutableState<Boolean>? = null
) {

    // remember parses the colour code once for this composition. Color.parseColor throws
    // IllegalArgumentException on a string it cannot parse, so a bad stored code fails right here.
    val colorState = remember {
        mutableStateOf(
            Color.parseColor(splashViewModel.getColorCode())
        )
    }
    val context = LocalContext.current

    // The constant key means the config loads once each time SplashScreen enters composition, not
    // on every recomposition.
    LaunchedEffect(true) {
        splashViewModel.loadConfig()
    }

    val uiStateConfigs by splashViewModel.configState.collectAsStateWithLifecycle()

    when (uiStateConfigs) {
        is UiResult.OnSuccess<*> -> {
            // The cast assumes the success payload is a RemoteModelResponse. first() throws
            // NoSuchElementException if the Ads list is empty.
            val data = (uiStateConfigs as UiResult.OnSuccess<*>).data as RemoteModelResponse
            val adsItem = data.Ads.first()

            // Persist the remote ads configuration, falling back to defaults for missing values
            with(splashViewModel.preferences) {
                // These writes sit directly in the composable body, not in an effect, so they run
                // again on every recomposition while the config state is OnSuccess.
                setShowAds(adsItem.showAds ?: "0")
                setBaseUrl(adsItem.apiUrl ?: "")
                setApiKey(adsItem.apiKey ?: "")
                setSelectAds(adsItem.selectAds ?: "")
                setAdsStream(adsItem.adsStream ?: "1")
                setAdsDownload(adsItem.adsDownload ?: "1")
                setAdmobReward(adsItem.admobReward ?: "")
                setMaxInterst(adsItem.maxInterst ?: "")
                setTimerDownload(adsItem.holdMenitDownload ?: 1)
            }
            // The token request starts once, when this branch enters composition, and Loaded
            // reacts to its result through tokenState.
            LaunchedEffect(true) { splashViewModel.getToken() }
            // Loaded is composed next to the splash layout below, so the logo stays visible while
            // the token request is pending.
            Loaded(splashViewModel, navHostController, id, detailViewModel)
        }

        is UiResult.OnError -> {
            val error = (uiStateConfigs as UiResult.OnError)
            // The toast shows once while the error branch stays composed. If the state leaves
            // OnError and comes back, the branch re-enters composition and the toast shows again.
            LaunchedEffect(true) {
                Toast.makeText(
                    context,
                    error.message,
                    Toast.LENGTH_LONG
                ).show()
            }

        }

        else -> {

        }
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // weight(1f) gives this column all the height left over after the 200 dp wave view, so the
        // logo and name are centred above the waves.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(130.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(id = R.string.app_name),
                color = ComposeColor.White,
                fontSize = 15.sp
            )
        }
        AndroidView(
            modifier = Modifier
                .height(200.dp)
                .padding(0.dp),
            factory = {
                MultiWaveHeader(it).apply {
                    // The factory runs only when the view is created, and no update block is
                    // given, so the wave colours are fixed at the value colorState held then.
                    setStartColor(ComposeColor(colorState.value).toArgb())
                    setCloseColor(ComposeColor(colorState.value).toArgb())

                    // Flip the waves so they rise from the bottom edge
                    scaleY = -1f
                }
            }

        )
    }

    ExitOnBackPress()
}

@Composable
fun ExitOnBackPress() {
    // A second back press within two seconds leaves to the home screen
    var exitRequested = false
    val context = LocalContext.current
    // exitRequested is a plain local that the handler lambda captures. The first press sets it and
    // the coroutine below clears it.
    BackHandler(enabled = true) {
        if (exitRequested) {
            // Launching the home category sends the app to the background on the launcher instead
            // of finishing the activity.
            val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(homeIntent)
        } else {
            exitRequested = true
            Toast.makeText(context, "Tap Sekali Lagi Untuk Keluar", Toast.LENGTH_SHORT).show()
            // For example, a press at 0 ms sets the flag and a press at 1500 ms goes home. A press
            // at 2500 ms instead shows the toast again, because the flag was cleared at 2000 ms.
            GlobalScope.launch {
                delay(2000)
                exitRequested = false
            }
        }
    }
}

/**
 * Reacts to the token result. Success navigates forward, and error codes 423 and 503 go to their
 * own screens.
 */
@Composable
fun Loaded(
    viewModel: SplashViewModel,
    navController: NavHostController,
    id: Int?,
    detailViewModel: DetailViewModel
) {
    val uiStateToken by viewModel.tokenState.collectAsStateWithLifecycle()

    if (uiStateToken is UiResult.OnSuccess<*>) {
        LaunchedEffect(true) {
            // The first-time flag is cleared before navigating so the next launch skips onboarding
            // and goes to detail or home.
            val onBoarding = viewModel.preferences.isFirstTime()
            if (onBoarding) {
                viewModel.preferences.markNotFirstTime()
                navController.navigate("onBoardingScreen") {
                    // Popping the current route inclusively removes the splash from the back
                    // stack, so pressing back on the next screen does not return here. If there is
                    // no current route, an empty string is passed.
                    popUpTo(navController.currentBackStackEntry?.destination?.route ?: "") {
                        inclusive = true
                    }
                }
            } else {
                // A non-null id sends the user straight to the detail screen instead of home.
                if (id != null) {
                    // The page is set before navigating so the detail screen can read it on
                    // arrival.
                    detailViewModel.page = id
                    navController.navigate("detailScreen") {
                        popUpTo(navController.currentBackStackEntry?.destination?.route ?: "") {
                            inclusive = true
                        }
                    }
                } else {
                    navController.navigate("homeScreen") {
                        popUpTo(navController.currentBackStackEntry?.destination?.route ?: "") {
                            inclusive = true
                        }
                    }
                }
            }
        }
    }

    when (uiStateToken) {
        is UiResult.OnError -> {

            val error = (uiStateToken as UiResult.OnError)

            // Only 423 and 503 are handled. Any other error code leaves the user on the splash
            // screen with no message.
            when (error.code) {
                423 -> {
                    LaunchedEffect(true) {
                        navController.navigate("BlockUserScreen") {
                            popUpTo(navController.currentBackStackEntry?.destination?.route ?: "") {
                                inclusive = true
                            }
                        }
                    }
                }

                503 -> {
                    LaunchedEffect(true) {
                        navController.navigate("MaintenanceScreen") {
                            popUpTo(navController.currentBackStackEntry?.destination?.route ?: "") {
                                inclusive = true
                            }
                        }
                    }
                }
            }
        }

        else -> {}
    }
}
