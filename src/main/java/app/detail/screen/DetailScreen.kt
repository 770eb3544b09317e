/*
 * Renders the detail screen for one title with Jetpack Compose, switching between a shimmer
 * skeleton, an error toast with a retry button, and the loaded content according to the view
 * model's detail state. The loaded content puts a parallax backdrop behind a LazyColumn whose
 * header holds genre links, a subscribe toggle, a watch or continue button, related titles and an
 * episode search field, followed by one row per episode. The list's scroll position drives both
 * the backdrop fade and a title that animates in once scrolled far enough. Episode taps register a
 * pending action on MainViewModel and hand the same call to the interstitial loader's callback,
 * which clears the pending action before running it. Leaving through the system back or the top
 * back button replaces the detail state with Idle before popping the back stack.
 */
package app.detail.screen

import android.graphics.Color
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dradavel.donghub.R
import app.ads.InterstitialLoader
import com.dradavel.donghub.core.MainViewModel
import app.di.UiResult
import kotlinx.coroutines.flow.MutableStateFlow
import com.dradavel.donghub.model.DetailModelResponse
import com.google.firebase.auth.FirebaseUser
import com.dradavel.donghub.ui.presentation.screen.detail.DetailViewModel
import account.logout.shimmer
import dimens.sdp
import dimens.ssp
import theme.AppFontFamily
import theme.Black
import theme.Primary
import theme.White
import kotlinx.coroutines.launch

/**
 * Shows one full-width pill that starts or continues an episode. Signed-out users, and users whose
 * history status is false, get the passed episode; a true status switches to the episode saved in
 * history. Every variant registers the click as a pending action on mainViewModel and, when
 * adsManager is present, passes a callback that clears that action and then opens the episode.
 */
@Composable
fun EpisodeActionButton(
    episodeClickItem: (Int) -> Unit,
    adsManager: InterstitialLoader?,
    mainViewModel: MainViewModel,
    detailViewModel: DetailViewModel,
    accentColor: Int,
    user: State<FirebaseUser?>,
    navHostController: NavHostController,
    modifier: Modifier = Modifier,
    episode: DetailModelResponse.Episode = DetailModelResponse.Episode(0, ""),
    statusHistory: DetailModelResponse.Users

    ) {
    // user is a Compose State, so reading value here makes this composable recompose when sign-in
    // changes.
    if (user.value == null) {
        Text(
            text = "Tekan Untuk Menonton Episode " + episode.number,
            modifier = Modifier
                .clickable {
                    // When adsManager is null the safe call below is skipped, so only the pending
                    // action is registered and nothing in this composable runs episodeClickItem.
                    mainViewModel.setPendingAction { episodeClickItem(episode.id as Int) }
                    adsManager?.showInterstitial {
                        mainViewModel.clearPendingAction()
                        // The cast needs episode.id to hold an Int at click time; any other value
                        // throws ClassCastException.
                        episodeClickItem(episode.id as Int)
                    }
                }
                .fillMaxWidth()
                .height(45.dp)
                .background(Primary, RoundedCornerShape(50))
                .padding(horizontal = 14.sdp, vertical = 10.sdp),
            color = ComposeColor(accentColor),
            fontSize = 14.sp,
            fontFamily = AppFontFamily,
            textAlign = TextAlign.Center
        )
    } else {
        // Signed-in users need a non-null History here; a null or differently typed value makes
        // this cast throw during composition.
        val history = statusHistory.history as DetailModelResponse.History
        // status is compared with ==, so a null status is neither false nor true and falls through
        // to the inner else below.
        if (history.status == false) {

            Text(
                text = "Tekan Untuk Menonton Episode " + episode.number,
                modifier = Modifier
                    .clickable {
                        mainViewModel.setPendingAction { episodeClickItem(episode.id as Int) }
                        adsManager?.showInterstitial {
                            mainViewModel.clearPendingAction()
                            episodeClickItem(episode.id as Int)
                        }
                    }
                    .fillMaxWidth()
                    .height(45.dp)
                    .background(Primary, RoundedCornerShape(50))
                    .padding(horizontal = 14.sdp, vertical = 10.sdp),
                color = ComposeColor(accentColor),
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center
            )
        } else {
            // Continue from the saved history entry, or start from the given episode
            var episodeId: Int? = null
            val text: String
            // Example: status true with episodeNumber 7 shows Melanjutkan Episode 7 and plays
            // history.episodeId; a null status shows the passed episode's number and plays its id,
            // the same result as the false branch above.
            if (history.status == true) {
                text = "Tekan Untuk Melanjutkan Episode " + history.episodeNumber
                episodeId = history.episodeId as Int
            } else {
                text = "Tekan Untuk Menonton Episode " + episode.number
                episodeId = episode.id as Int
            }
            Text(
                text = text,
                modifier = Modifier
                    .clickable {
                        // episodeId is always assigned by one of the branches above before this
                        // lambda can run, so the cast here can fail only if the chosen id was not
                        // an Int.
                        mainViewModel.setPendingAction { episodeClickItem(episodeId as Int) }
                        adsManager?.showInterstitial {
                            mainViewModel.clearPendingAction()
                            episodeClickItem(episodeId as Int)
                        }
                    }
                    .fillMaxWidth()
                    .height(45.dp)
                    .background(Primary, RoundedCornerShape(50))
                    .padding(horizontal = 14.sdp, vertical = 10.sdp),
                color = ComposeColor(accentColor),
                fontSize = 14.sp,
                fontFamily = AppFontFamily,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * Picks the screen for the current detail state. Back presses always reset the state to Idle
 * before popping.
 */
@Composable
fun DetailScreen(
    navHostController: NavHostController,
    detailViewModel: DetailViewModel,
    mainViewModel: MainViewModel,
    adsManager: InterstitialLoader,
    genreClickItem: (Pair<String, Int>) -> Unit,
    episodeClickItem: (Int) -> Unit
) {
    // Enabled with true, so this handler intercepts every system back press while DetailScreen is
    // composed.
    BackHandler(true) {
        // The shared state is reset to Idle before leaving, so the view model no longer holds
        // this item's result.
        detailViewModel.detailState = MutableStateFlow(UiResult.Idle)
        navHostController.popBackStack()
    }
    val context = LocalContext.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // changes made in the background show up on return.
    val detailState = detailViewModel.detailState.collectAsStateWithLifecycle()
    when (detailState.value) {
        is UiResult.OnError -> {
            val error = detailState.value as UiResult.OnError
            // An error without a message shows the default one.
            val message = error.message ?: UiResult.OnError().message
            // Keyed on the constant true, the toast fires once when the error branch enters
            // composition, not on each recomposition; a second error while this branch stays
            // composed shows no new toast.
            LaunchedEffect(true) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Retry only calls getDetail; what is shown changes when the view model updates
                // detailState.
                Button(onClick = { detailViewModel.getDetail() }) {
                    Text("Retry")
                }
            }
        }

        is UiResult.Idle -> {

        }

        is UiResult.OnSuccess<*> -> {
            // The payload is cast to DetailModelResponse; any other data type throws here.
            val data = (detailState.value as UiResult.OnSuccess<*>).data as DetailModelResponse
            DetailContent(
                navHostController,
                data,
                mainViewModel,
                detailViewModel,
                adsManager,
                { genreClickItem(it) },
                { id ->
                    mainViewModel.setPendingAction { episodeClickItem(id) }
                    // This wrapper is the episodeClickItem that DetailContent receives, so each
                    // episode tap inside it takes the pending action and interstitial path.
                    adsManager?.showInterstitial {
                        mainViewModel.clearPendingAction()
                        episodeClickItem(id)
                    }
                }
            )
        }

        // Loading shows only the skeleton; Idle and any other result render nothing.
        UiResult.Loading -> {
            DetailSkeleton(navHostController)
        }

        else -> {

        }
    }
}

/**
 * Shows related titles as a horizontal list tinted with the accent colour. A null list renders
 * nothing; an empty list skips the heading but still composes an empty LazyRow.
 */
@Composable
fun RelatedAnimeRow(
    detailViewModel: DetailViewModel,
    accentColor: Int,
    related: ArrayList<DetailModelResponse.Relate>?
) {
    if (related != null) {
        if (related.isNotEmpty()) {
            Text(
                "Anime Terkait",
                color = White,
                fontSize = 18.ssp,
                fontFamily = AppFontFamily
            )
            Spacer(Modifier.height(10.sdp))
        }
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()

        ) {
            // Rows have no click handling, so related titles are display only.
            items(related) { relate ->
                Text(relate.title, color = ComposeColor(accentColor))
            }
        }
    }
}

/**
 * Placeholder shown while loading: a back button over a shimmering bar, then three shimmering
 * blocks separated by 30.sdp gaps. Its back button pops the back stack directly and leaves
 * detailState untouched.
 */
@Composable
fun DetailSkeleton(navHostController: NavHostController) {
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth()) {
            IconButton(onClick = { navHostController.popBackStack() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = null, tint = White)
            }
            Box(Modifier.fillMaxWidth().height(50.sdp).shimmer())
        }
        Spacer(Modifier.height(30.sdp))
        Box(Modifier.fillMaxWidth().height(200.sdp).shimmer())
        Spacer(Modifier.height(30.sdp))
        Box(Modifier.fillMaxWidth().height(100.sdp).shimmer())
        Spacer(Modifier.height(30.sdp))
        Box(Modifier.fillMaxWidth().height(100.sdp).shimmer())
    }
}

/**
 * Subscribe toggle. Signed-out users get a toast and are sent to onboarding; signed-in users get
 * an immediate local flip followed by a toggleSubscribe call.
 */
@Composable
fun SubscribeButton(
    detailViewModel: DetailViewModel,
    accentColor: Int,
    user: State<FirebaseUser?>,
    modifier: Modifier,
    navHostController: NavHostController,
    statusSubscribe: DetailModelResponse.Users

) {
    val context = LocalContext.current
    if (user.value == null) {
        Row(
            modifier = modifier.clickable {
                Toast.makeText(context, "harus login untuk menggunakan fitur ini", Toast.LENGTH_SHORT)
                    .show()
                // popUpTo the graph's start destination removes every entry above it, and without
                // inclusive the start destination itself stays beneath onboarding.
                navHostController.navigate("onBoardingScreen") {
                    popUpTo(navHostController.graph.startDestinationId)
                }
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_subscribe),
                contentDescription = null,
                tint = White
            )
            Spacer(Modifier.width(5.sdp))
            Text(text = "Subscribe", color = White, fontFamily = AppFontFamily)
        }
    } else {


        // remember has no key, so favorite is read only once; a later statusSubscribe with a
        // different favorite does not reset the toggle while this composable stays composed.
        var subscribed by remember { mutableStateOf(statusSubscribe.favorite) }
        Row(
            modifier = modifier.clickable {
                // The flip happens before the server call: true becomes false and false becomes
                // true, while a null favorite stays null and keeps showing Subscribe.
                subscribed = subscribed?.not()
                // Without a uid only the local state changes and toggleSubscribe is not called.
                if (detailViewModel.user.value?.uid != null) {
                    // Launched in viewModelScope rather than a composition scope, so the call is
                    // not cancelled when this button leaves composition, only when the view model
                    // is cleared.
                    detailViewModel.viewModelScope.launch {
                        detailViewModel.toggleSubscribe()
                    }
                }
            },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only an explicit true counts as subscribed; false and null both show the plain icon
            // in white.
            val icon = if (subscribed == true) {
                painterResource(R.drawable.ic_subscribed)
            } else {
                painterResource(R.drawable.ic_subscribe)
            }
            Icon(
                painter = icon,
                contentDescription = null,
                tint = if (subscribed == true) ComposeColor(accentColor) else White
            )
            Spacer(Modifier.width(5.sdp))
            if (subscribed == true) {
                Text(text = "Unsubscribe", color = ComposeColor(accentColor), fontFamily = AppFontFamily)
            } else {
                Text(text = "Subscribe", color = White, fontFamily = AppFontFamily)
            }
        }
    }


}

/**
 * Loaded detail layout: a backdrop under a scrolling LazyColumn, then a title bar, a back button
 * and an animated title drawn on top in that order, so later siblings cover earlier ones.
 */
@Composable
fun DetailContent(
    navHostController: NavHostController,
    detail: DetailModelResponse,
    mainViewModel: MainViewModel,
    detailViewModel: DetailViewModel,
    adsManager: InterstitialLoader,
    genreClickItem: (Pair<String, Int>) -> Unit,
    episodeClickItem: (Int) -> Unit,
) {
    val user = detailViewModel.user.collectAsState()
    val showDialog = remember { mutableStateOf(false) }
    // parseColor throws IllegalArgumentException when getToken() is not a colour string it accepts,
    // such as #RRGGBB.
    val accentColor = Color.parseColor(detailViewModel.getToken())
    val scrollState = rememberScrollState()
    // Created with current state false and target true, so the title starts its enter animation on
    // first composition; the title bar's graphicsLayer then retargets it on each draw.
    val titleVisible = remember {
        MutableTransitionState(false).apply { targetState = true }
    }
    val listState = rememberLazyListState()
    // Episode rows and the count label come from the view model's episodes, while the action
    // button's default episode comes from detail.episodes.
    val episodes = detailViewModel.episodes.toList()

    Box(
        modifier = Modifier
            .background(Black)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Backdrop fades out and moves up as the list scrolls
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(380.sdp)
                    .graphicsLayer {
                        // Estimates scroll distance by treating each item before the first visible
                        // one as 380dp tall. Example at 2x density (380dp is 760px) with 10 items:
                        // index 1 and offset 100 give 860px, so alpha is 1 - 860/(760*9), about
                        // 0.87, and translationY is -430px, moving the backdrop at half the list
                        // speed.
                        val scrollOffset =
                            380.dp.toPx() * listState.firstVisibleItemIndex + listState.firstVisibleItemScrollOffset
                        // totalItemsCount counts the header, the episode count label, each episode
                        // and the bottom spacer, so with n episodes lastIndex is n + 2 once laid
                        // out.
                        val lastIndex = listState.layoutInfo.totalItemsCount - 1
                        alpha = 1.0f - scrollOffset / (380.dp.toPx() * lastIndex)
                        translationY = -(scrollOffset * 0.5f)
                    },
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = detail.cover?.url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The gradient overlays the whole backdrop and reaches solid black at 900 pixels
                // from its top, a fixed pixel value rather than dp, so the fade point shifts with
                // screen density.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(380.sdp)
                        .background(
                            Brush.verticalGradient(
                                0.0f to ComposeColor.Transparent,
                                0.7f to ComposeColor.Black.copy(alpha = 0.5f),
                                1.0f to ComposeColor.Black,
                                endY = 900.0f
                            )
                        )
                )
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.sdp),
                state = listState
            ) {
                item {
                    // The 330.sdp spacer is 50.sdp shorter than the backdrop, so the genres start
                    // over the darkened bottom of the image.
                    Spacer(Modifier.height(330.sdp))
                    Row {
                        // Each genre is a link that passes its title and id as a pair to
                        // genreClickItem.
                        detail.genres.forEach { genre ->
                            Text(
                                text = genre.title,
                                color = ComposeColor(accentColor),
                                fontFamily = AppFontFamily,
                                modifier = Modifier
                                    .clickable { genreClickItem(genre.title to genre.id) }
                                    .padding(end = 5.sdp)
                            )
                        }
                    }
                    Spacer(Modifier.height(10.sdp))
                    SubscribeButton(
                        detailViewModel,
                        accentColor,
                        user,
                        Modifier.fillMaxWidth(),
                        navHostController,
                        detail.users
                    )
                    Spacer(Modifier.height(10.sdp))
                    // Receives the episodeClickItem already wrapped by DetailScreen and applies
                    // its own pending action and interstitial call around it; the default episode
                    // is used when detail.episodes is null or empty.
                    EpisodeActionButton(
                        episodeClickItem,
                        adsManager,
                        mainViewModel,
                        detailViewModel,
                        accentColor,
                        user,
                        navHostController,
                        episode = detail.episodes?.firstOrNull() ?: DetailModelResponse.Episode(0, ""),
                        statusHistory = detail.users
                    )
                    Spacer(Modifier.height(10.sdp))
                    RelatedAnimeRow(detailViewModel, accentColor, detail.related)
                    Spacer(Modifier.height(10.sdp))
                    DetailTextField(detailViewModel)
                }
                item {
                    Text(
                        text = "Episode (${episodes.size})",
                        color = ComposeColor(accentColor),
                        fontFamily = AppFontFamily
                    )
                }
                // Row taps call the wrapped episodeClickItem from DetailScreen, so they go through
                // the pending action and interstitial path.
                items(episodes) { episode ->
                    Text(
                        text = "Episode " + episode.number,
                        color = White,
                        fontFamily = AppFontFamily,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { episodeClickItem(episode.id as Int) }
                            .padding(vertical = 10.sdp)
                    )
                }
                item {
                    Spacer(Modifier.height(50.sdp))
                }
            }
        }
        // Title bar shows once the header has been scrolled past
        Box(
            Modifier
                .fillMaxWidth()
                .height(55.sdp)
                .graphicsLayer {
                    // Uses the same scroll estimate as the backdrop, so this alpha and the
                    // backdrop's alpha always add up to one: one rises as the other falls.
                    val scrollOffset =
                        380.dp.toPx() * listState.firstVisibleItemIndex + listState.firstVisibleItemScrollOffset
                    val totalItems = listState.layoutInfo.totalItemsCount
                    alpha = scrollOffset / (380.dp.toPx() * (totalItems - 1))
                    // 842 is compared against raw pixels, so the scroll distance at which the
                    // title appears or hides changes with screen density.
                    titleVisible.targetState = scrollOffset > 842.0f
                }
        )
        // Same exit path as the BackHandler in DetailScreen: detailState is replaced with Idle
        // before popping.
        IconButton(onClick = {
            detailViewModel.detailState = MutableStateFlow(UiResult.Idle)
            navHostController.popBackStack()
        }) {
            Icon(Icons.Default.ArrowBack, contentDescription = null, tint = White)
        }
        // Enter fades in over 2000 ms and exit scales out over 2000 ms, driven by titleVisible's
        // target set above.
        AnimatedVisibility(
            visibleState = titleVisible,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(animationSpec = tween(2000)),
            exit = scaleOut(animationSpec = tween(2000))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.sdp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(5.sdp))
                // A null title shows as empty text.
                Text(
                    text = detail.title ?: "",
                    modifier = Modifier.padding(horizontal = 5.sdp),
                    color = ComposeColor.White,
                    fontSize = 10.ssp,
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 5.ssp
                )
            }
        }
    }
}

/**
 * Episode search field bound to the view model's searchQuery.
 */
@Composable
fun DetailTextField(
    detailViewModel: DetailViewModel
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val text = detailViewModel.searchQuery.value
    // Each edit stores the new text in searchQuery first, then passes it to the function returned
    // by FilterEpisodesByQuery(detailViewModel); the field shows whatever searchQuery holds on the
    // next composition. KeyboardType.Number only requests a numeric keyboard and does not stop
    // other characters being typed or pasted.
    OutlinedTextField(
        value = text,
        onValueChange = {
            detailViewModel.searchQuery.value = it
            FilterEpisodesByQuery(detailViewModel)(it)
        },
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(fontFamily = AppFontFamily),
        placeholder = { Text("Search Episode") },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        shape = RoundedCornerShape(25.sdp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = White,
            unfocusedTextColor = White,
            focusedContainerColor = Primary,
            unfocusedContainerColor = Primary,
            cursorColor = White,
            focusedBorderColor = Primary,
            unfocusedBorderColor = Primary
        )
    )
}
