/*
 * Builds the episode watch screen around one ExoPlayer that showWatchScreen holds in a
 * MutableState. showVideoPlayer builds a new player each time the view model's stream state
 * becomes a success and hands it back through onSetPlayer. The back handler, the lifecycle
 * observer, the login button and changeEpisode stop, release or pause that same player. Below the
 * player, the watch state picks a placeholder, a retry button or the details column, which holds
 * the episode strip, action row, synopsis and comments. Comment, reply, report and download
 * results arrive as view model UiResult states that switch spinners and toasts on and off.
 */
package app.watch.screen

import app.ads.InterstitialLoader
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import com.google.firebase.auth.FirebaseUser
import com.dradavel.donghub.R
import com.dradavel.donghub.core.MainViewModel
import app.di.UiResult
import com.dradavel.donghub.model.WatchModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import account.logout.shimmer
import account.logout.showReportDialog
import account.logout.showPermissionDialog
import dimens.sdp
import dimens.ssp
import image.NetworkImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Locale
import java.util.ResourceBundle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.CommentsModelResponse
import com.dradavel.donghub.model.DetailModelResponse
import theme.AccentColor
import theme.BackgroundColor
import theme.GreyColor
import theme.SurfaceColor
import theme.TextColor

/**
 * Reply sheet for one comment thread. It shows the parent comment, an input that sends through
 * watchViewModel.replyComment, the state of that post, and then the parent's children. The sheet
 * has no visibility flag of its own. onDismiss runs on dismissal, and the caller must then stop
 * composing it, which showCommentsSection does by clearing isReplyVisible.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showReplySheet(
    comment: CommentsModelResponse.Comments,
    currentUser: FirebaseUser,
    watchViewModel: WatchViewModel,
    onDismiss: () -> Unit,
) {
    // The context is captured here for the toasts that the effects below launch.
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState()
    val scrollState = rememberScrollState()
    // The draft lives only while this sheet is composed, so dismissing the sheet drops it.
    var replyText by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current

    // Swiping down or tapping outside calls onDismissRequest, which only forwards to onDismiss.
    // Removing the sheet is left to the caller.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        // Everything in the sheet scrolls as one column, so long reply threads stay reachable
        // within the sheet's height.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = 10.sdp)
                .fillMaxWidth()
        ) {
            // The parent comment is shown without a reply count so it cannot open another sheet.
            showCommentItem(comment, false) {}
            Spacer(modifier = Modifier.height(10.sdp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                NetworkImage(currentUser.photoUrl, Modifier.clip(CircleShape).size(40.sdp), ContentScale.Crop)
                Spacer(modifier = Modifier.width(10.sdp))
                // Send passes the trimmed text and the parent comment to replyComment, then hides
                // the keyboard. The text itself is cleared later, when the reply state turns
                // Loading.
                TextField(
                    value = replyText,
                    onValueChange = { replyText = it },
                    modifier = Modifier.pointerInput(Unit) {
                        // Tapping the field clears focus, which also hides the keyboard.
                        detectTapGestures(onTap = { focusManager.clearFocus() })
                    },
                    textStyle = TextStyle(color = TextColor, fontWeight = FontWeight.SemiBold),
                    placeholder = { Text(text = "Reply") },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = {
                        watchViewModel.replyComment(comment, replyText.trim())
                        keyboardController?.hide()
                    }),
                    shape = RoundedCornerShape(topStart = 0.dp, topEnd = 10.dp, bottomEnd = 10.dp, bottomStart = 10.dp),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = SurfaceColor,
                        unfocusedContainerColor = SurfaceColor,
                        cursorColor = TextColor,
                        focusedIndicatorColor = SurfaceColor,
                        unfocusedIndicatorColor = SurfaceColor,
                    ),
                )
            }

            // Loading a reply clears the typed text and focus. The toast runs once for each time
            // the loading state appears.
            val replyState = watchViewModel.postReplayCommentState.collectAsStateWithLifecycle().value
            if (replyState is UiResult.Loading) {
                // These lines run during composition, on every recomposition while the state stays
                // Loading. Anything typed while the post runs is therefore cleared again.
                replyText = ""
                focusManager.clearFocus()
                Spacer(modifier = Modifier.height(15.sdp))
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White)
                }
                LaunchedEffect(true) {
                    Toast.makeText(context, "Mengirim...", Toast.LENGTH_SHORT).show()
                }
            } else if (replyState is UiResult.OnSuccess<*>) {
            } else if (replyState is UiResult.OnError) {
                // A null message falls back to the message of a newly built OnError, whatever
                // default that class gives.
                val message = replyState.message ?: UiResult.OnError().message
                // The constant key gives one toast per entry into this branch. Two errors in a
                // row, with no other state between them, show only the first.
                LaunchedEffect(true) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            Spacer(modifier = Modifier.height(15.sdp))
            // The children are copied, and sortedWith returns a further list, so the model's own
            // list keeps its order. Example: replies with createdAt 200, 100 and 100 show the two
            // at 100 first, ordered by their text, then the one at 200.
            val replies = ArrayList(comment.children)
            // Replies are sorted oldest first by createdAt, then by content. Replies with no
            // createdAt come first, because nulls sort lowest.
            val sortedReplies = replies.sortedWith(
                compareBy<CommentsModelResponse.Comments> { it.createdAt?.toLong() }.thenBy { it.comment }
            )
            // Each reply is drawn like the parent, with no reply link and an empty click callback.
            for (reply in sortedReplies) {
                showCommentItem(reply, false) {}
            }
            Spacer(modifier = Modifier.height(15.sdp))
        }
    }
}

/**
 * Resolution button with its menu. The label shows the resolution of the last successful stream.
 * The menu lists every stream in the watch response, and picking one calls changeStream with the
 * current playback position. It extends RowScope because the action-row layout needs weight.
 */
@Composable
fun RowScope.showResolutionMenu(
    player: ExoPlayer?,
    watchViewModel: WatchViewModel,
    isInPlayer: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val streamState = watchViewModel.streamState.collectAsStateWithLifecycle()
    // The watchResponse flow is remembered on first composition and collected as state, so the
    // menu items follow its latest value.
    val watchResponse by remember { watchViewModel.watchResponse }.collectAsState()
    // Inside the player the menu has a fixed 120.dp width. In the action row it takes an equal
    // share by weight.
    val modifier = if (isInPlayer) Modifier.width(120.dp) else Modifier.weight(1f)

    // The whole box opens the menu. The DropdownMenu sits inside this box, so it is anchored to
    // the button.
    Box(modifier = modifier.clickable { expanded = true }) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The last known resolution is kept while the stream state is not a success.
            var resolution by remember { mutableStateOf("") }
            if (streamState.value is UiResult.OnSuccess<*>) {
                // Success data on the stream state must be a WatchModelResponse.Stream, or this
                // cast throws.
                val stream = (streamState.value as UiResult.OnSuccess<*>).data as WatchModelResponse.Stream
                // Written during composition. A null resolution clears the label to empty instead
                // of keeping the previous value.
                resolution = stream.resolution ?: ""
            }
            Text(
                text = resolution,
                fontSize = 10.ssp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
            Text(
                text = "Ganti Resolusi",
                fontSize = 10.ssp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
        }
        // The menu closes on an outside tap through onDismissRequest, and after any choice.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            val streams = watchResponse?.streams
            // With no watch response or no stream list, the menu opens with no items.
            if (streams != null) {
                for (stream in streams) {
                    // The current position is passed so the new stream resumes where playback was.
                    // It is 0 with no player.
                    DropdownMenuItem(
                        text = { Text(text = stream.resolution ?: "-") },
                        onClick = {
                            watchViewModel.changeStream(stream, player?.currentPosition ?: 0L)
                            expanded = false
                        },
                    )
                }
            }
        }
    }
}

/**
 * Shows one comment: avatar, name, relative time, badge and content. The reply count link appears
 * only when showReplyCount is true.
 */
@Composable
fun showCommentItem(
    comment: CommentsModelResponse.Comments = CommentsModelResponse.Comments(),
    showReplyCount: Boolean? = true,
    onClickReply: () -> Unit,
) {
    // Each item is this Column, which ends in a divider, plus the spacer after it. A list of items
    // therefore has a 10.sdp gap below every divider.
    Column(modifier = Modifier.padding(vertical = 10.sdp)) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // commenter may be null. The avatar then gets a null image, and the name and badge
            // read "-".
            val author = comment.commenter
            NetworkImage(author?.image, Modifier.clip(CircleShape).size(40.sdp), ContentScale.Crop)
            Spacer(modifier = Modifier.width(10.sdp))
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = author?.name ?: "-",
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.SansSerif,
                    )
                    Spacer(modifier = Modifier.width(5.sdp))
                    val locale = Locale.forLanguageTag("id")
                    ResourceBundle.getBundle("com.github.marlonlom.utilities.timeago.messages", locale)
                    val createdAt = comment.createdAt
                    // relative time in Indonesian, full date once it is older than a year
                    val timeAgo: String? = if (createdAt != null) {
                        // createdAt is read as seconds since the epoch and shown in the device's
                        // time zone.
                        val dateTime = LocalDateTime.ofInstant(
                            Instant.ofEpochSecond(createdAt.toInt().toLong()),
                            ZoneId.systemDefault()
                        )
                        // LocalDateTime.now() uses the same system zone as dateTime, so the
                        // differences below are taken in local time.
                        val now = LocalDateTime.now()
                        // The checks run from largest unit down, and each between() is truncated.
                        // A comment 3 days 5 hours old reads "3 hari lalu", and one 59 seconds old
                        // reads "baru saja".
                        if (ChronoUnit.YEARS.between(dateTime, now).toInt() > 0) {
                            // The date is formatted as zero-padded day and month with a four-digit
                            // year. Anything a year old or more loses the relative wording.
                            dateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                        } else {
                            // MONTHS.between counts whole months only. A comment 40 days old reads
                            // "1 bulan lalu", and one 20 days old falls through to the day count.
                            val months = ChronoUnit.MONTHS.between(dateTime, now).toInt()
                            if (months > 0) {
                                "$months bulan lalu"
                            } else {
                                val days = ChronoUnit.DAYS.between(dateTime, now).toInt()
                                if (days > 0) {
                                    "$days hari lalu"
                                } else {
                                    val hours = ChronoUnit.HOURS.between(dateTime, now).toInt()
                                    if (hours > 0) {
                                        "$hours jam lalu"
                                    } else {
                                        val minutes = ChronoUnit.MINUTES.between(dateTime, now).toInt()
                                        // A createdAt in the future gives negative counts at every
                                        // step, so it also reads "baru saja".
                                        if (minutes > 0) "$minutes menit lalu" else "baru saja"
                                    }
                                }
                            }
                        }
                    } else {
                        null
                    }
                    // With no createdAt, the bullet and the time label are left out entirely, and
                    // the name stands alone on the row.
                    if (timeAgo != null) {
                        Text(
                            text = " \u2022 $timeAgo",
                            color = GreyColor,
                            fontSize = 8.ssp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.SansSerif,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(5.sdp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = author?.badge ?: "-",
                        color = TextColor,
                        fontSize = 10.ssp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily.SansSerif,
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(10.sdp))
        // A null comment body shows "-".
        Text(
            text = comment.comment ?: "-",
            fontSize = 12.ssp,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 15.ssp,
        )
        Spacer(modifier = Modifier.height(15.sdp))
        // showReplyCount is nullable. Null is treated as false, so only an explicit true shows the
        // link.
        if (showReplyCount == true) {
            // The label counts only direct children, not their replies, so three children give "3
            // Reply". The wording is the same for one reply or many.
            Text(
                text = "${comment.children.size} Reply",
                modifier = Modifier.clickable { onClickReply() },
                color = GreyColor,
                fontSize = 10.ssp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.SansSerif,
            )
            Spacer(modifier = Modifier.height(15.sdp))
        }
        HorizontalDivider(modifier = Modifier.height(1.sdp), color = SurfaceColor)
    }
    // This spacer sits outside the item's Column, so the caller's layout receives it as a separate
    // child.
    Spacer(modifier = Modifier.height(10.sdp))
}

/**
 * Attaches a LifecycleEventObserver to the given owner, by default the composition's owner. It
 * forwards each event, with its source, to onEvent until this composable leaves composition or the
 * owner changes.
 */
@Composable
fun observeLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    // The observer is keyed on the owner. A new owner removes the old observer and adds a new one,
    // and leaving composition removes it.
    DisposableEffect(lifecycleOwner) {
        // onEvent is captured when the effect starts. A different lambda passed on later
        // recompositions is not used until the owner changes.
        val observer = LifecycleEventObserver { source, event -> onEvent(source, event) }
        // addObserver delivers the events needed to bring a new observer up to the owner's current
        // state. A screen that is already resumed gets ON_CREATE, ON_START and ON_RESUME at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose means an onEvent from a composition that is gone
        // receives no more events.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * Icon above a small centred label for the action row. Clicks and weight come only from the
 * modifier the caller passes.
 */
@Composable
fun showActionButton(modifier: Modifier, icon: Int, text: String) {
    Box(modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(painter = painterResource(icon), contentDescription = null)
            Text(
                text = text,
                fontSize = 8.ssp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Details shown once the watch state is a success: the episode strip, title, episode number, view
 * count and upload date, the action row, synopsis and comments. All of it sits in one vertically
 * scrolling column. visible animates the whole column in or out, which the caller uses to hide it
 * in fullscreen. Reaching the end of the scroll pages in more comments. A tap on an episode tile
 * passes that episode's id to onEpisodeClick.
 */
@Composable
fun showSuccessContent(
    player: ExoPlayer?,
    navHostController: NavHostController,
    response: WatchModelResponse,
    context: Context,
    watchViewModel: WatchViewModel,
    visible: Boolean,
    mainViewModel: MainViewModel,
    adsManager: InterstitialLoader,
    onEpisodeClick: (Int?) -> Unit,
) {
    watchViewModel.currentUser.collectAsState()
    val detail = watchViewModel.detail
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // parseColor throws IllegalArgumentException if getToken() returns no color string it accepts.
    val color = android.graphics.Color.parseColor(watchViewModel.getToken())
    // This scroll state drives both the column's scrolling and the bottom check below, so comment
    // paging follows the outer column, not a separate list.
    val scrollState = rememberScrollState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // With no scrollable content, value and maxValue are both 0, so this reads as at the bottom.
    val isAtBottom by remember { derivedStateOf { scrollState.value == scrollState.maxValue } }

    // load the next comment page once the list is scrolled to the end
    if (isAtBottom) {
        // The effect starts each time the bottom is reached and is cancelled when scrolling away.
        // Leaving within the one-second delay loads nothing.
        LaunchedEffect(Unit) {
            // No page is loaded while the comment field has focus or once the last page is
            // reached.
            if (!watchViewModel.isCommentFocused && watchViewModel.currentCommentPage != watchViewModel.pageCount) {
                delay(1000L)
                // The focus and last-page checks run once, before the wait. Focusing the comment
                // field during the delay does not stop this load.
                watchViewModel.loadComments()
            }
        }
    }

    LaunchedEffect(true) {
        // Scrolls the episode strip to the current episode once. The index is -1, and nothing
        // scrolls, when detail, its episodes or the id is missing.
        val index = detail?.episodes?.indexOfFirst { it.id == watchViewModel.episodeId } ?: -1
        if (index >= 0) {
            // scrollToItem suspends, so it runs in a coroutine from the composition's scope.
            scope.launch { listState.scrollToItem(index) }
        }
    }

    // The scroll and list states are remembered outside this block. When visible turns false and
    // the column animates out, they still keep their positions for when it returns.
    AnimatedVisibility(visible = visible) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 10.sdp)
        ) {
            Spacer(modifier = Modifier.height(15.sdp))
            LazyRow(modifier = Modifier.fillMaxWidth(), state = listState) {
                // A null episode list shows an empty strip. Tiles are highlighted by comparing
                // episode number text with response.number, while the first scroll above matches
                // by id. Comparing as text lets the two fields match even if the models type them
                // differently. A null on both sides also matches, since both become "null".
                items(detail?.episodes.orEmpty()) { episode ->
                    val selected = episode.number.toString() == response.number.toString()
                    // The selected tile takes the colour parsed from the token, and the others use
                    // SurfaceColor. A tap passes the possibly null id, which showWatchScreen turns
                    // into 0.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 5.sdp)
                            .size(50.sdp)
                            .background(if (selected) Color(color) else SurfaceColor, RoundedCornerShape(10.sdp))
                            .clickable { onEpisodeClick(episode.id) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = episode.number ?: "-", color = TextColor)
                    }
                }
            }
            Spacer(modifier = Modifier.height(15.sdp))
            Text(
                text = detail?.title ?: "",
                color = TextColor,
                fontSize = 18.ssp,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 25.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(modifier = Modifier.height(10.sdp))
            // The episode label, view count and date share one row, and each text wraps to at most
            // two lines.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Episode ${response.number}",
                    color = TextColor,
                    fontSize = 15.sp,
                    fontFamily = FontFamily.SansSerif,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.width(10.sdp))
                Row(modifier = Modifier.wrapContentWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(R.drawable.ic_eye),
                        contentDescription = null,
                        modifier = Modifier.size(14.sdp),
                        tint = GreyColor,
                    )
                    Spacer(modifier = Modifier.width(5.sdp))
                    val viewsText = response.views?.let { views ->
                        val count = Integer.parseInt(views)
                        // Thousands are cut off, not rounded: 1999 shows "1k" and 12500 shows
                        // "12k". Non-numeric views make parseInt throw.
                        if (count >= 1000) "${count / 1000}k" else count.toString()
                    } ?: "-"
                    Text(
                        text = viewsText,
                        color = GreyColor,
                        fontSize = 13.sp,
                        fontFamily = FontFamily.SansSerif,
                    )
                }
                Spacer(modifier = Modifier.width(10.sdp))
                var dateText: String? = null
                val createdAt = response.createdAt
                if (createdAt != null) {
                    // createdAt must match "yyyy-MM-dd HH:mm:ss", otherwise parse throws.
                    val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(createdAt)
                    // SimpleDateFormat reads the string in the device's default time zone, and the
                    // Calendar reports its fields in that zone too.
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    // Calendar.MONTH is zero-based, hence the + 1. Day and month are not
                    // zero-padded.
                    dateText = "${calendar.get(Calendar.DAY_OF_MONTH)}/${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.YEAR)}"
                }
                Text(
                    text = dateText ?: "-",
                    color = GreyColor,
                    fontSize = 13.sp,
                    fontFamily = FontFamily.SansSerif,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            Spacer(modifier = Modifier.height(10.sdp))
            // The action row gets the parsed token colour, which it passes on to the report
            // dialog.
            showEpisodeActions(player, response, color, watchViewModel, mainViewModel, adsManager)
            Spacer(modifier = Modifier.height(15.sdp))
            Text(
                text = detail?.synopsis ?: "-",
                color = GreyColor,
                fontSize = 10.ssp,
                fontFamily = FontFamily.SansSerif,
            )
            Spacer(modifier = Modifier.height(10.sdp))
            // The comments section gets the same player, so its login button can release it before
            // leaving the screen.
            showCommentsSection(detail, watchViewModel, color, navHostController, player)
            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}

/**
 * Runs only while its caller keeps it composed. For a successful, downloadable stream, it shows
 * the permission dialog with a block that applies the cooldown and counter, shows an ad and queues
 * the file with DownloadManager. For a stream that can't be downloaded, it toasts and calls
 * showDialogPermission(false) so the caller removes it. While the stream state is anything but a
 * success, it draws nothing and the caller's flag stays set.
 */
@Composable
fun showDownloadHandler(
    streamResponse: State<UiResult<*>?>,
    data: WatchModelResponse,
    watchViewModel: WatchViewModel,
    mainViewModel: MainViewModel,
    adsManager: InterstitialLoader,
    showDialogPermission: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val storagePermissions = arrayListOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
    // From API 33 the media read permissions replace the two storage permissions. Older devices
    // ask for read and write storage.
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayListOf(
            "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_MEDIA_IMAGES"
        )
    } else {
        storagePermissions
    }
    if (streamResponse.value is UiResult.OnSuccess<*>) {
        val stream = (streamResponse.value as UiResult.OnSuccess<*>).data as WatchModelResponse.Stream
        if (stream.isDownloadable) {
            // detail is read straight from the view model and supplies only the title part of the
            // file name.
            val detail = watchViewModel.detail
            // The name joins title, episode and resolution with '#'. A null title or resolution
            // shows up as the text "null".
            val fileName = "${detail?.title}#${data.number}#${stream.resolution}"
            // showDialogPermission(false) is handed to the dialog as a callback that clears the
            // caller's flag. The trailing block holds the download steps.
            showPermissionDialog(permissions, { showDialogPermission(false) }) {
                mainViewModel.preferences.downloadDelay
                val lastDownloadTime = mainViewModel.preferences.lastDownloadTime
                SimpleDateFormat("dd.MM.YYYY HH:mm")
                // lastDownloadTime holds epoch milliseconds, the same unit saved below from
                // System.currentTimeMillis().
                val date = java.sql.Date(lastDownloadTime.toLong())
                val calendar = Calendar.getInstance()
                calendar.time = date
                // The cooldown ends downloadDelay minutes after the last download. A last download
                // at 10:00 with a delay of 30 allows the next one after 10:30. A stored time of 0
                // puts the end in the past, so the first download is always allowed.
                calendar.add(Calendar.MINUTE, mainViewModel.preferences.downloadDelay)
                // only one download per waiting period
                if (calendar.time.time < System.currentTimeMillis()) {
                    // maxDownload must be present and numeric. A null value fails on the !! and
                    // non-digit text makes parseInt throw.
                    val maxDownload = Integer.parseInt(mainViewModel.preferences.maxDownload!!)
                    val downloadCount = mainViewModel.preferences.downloadCount
                    // When the count has reached maxDownload, onDownloadLimitReached runs and the
                    // count restarts at 1, so this download counts as the first of a new round.
                    // The download still goes ahead. With maxDownload 3, the counts go 1, 2, 3,
                    // then back to 1.
                    if (downloadCount >= maxDownload) {
                        mainViewModel.onDownloadLimitReached()
                        mainViewModel.preferences.saveDownloadCount(1)
                    } else {
                        mainViewModel.preferences.saveDownloadCount(downloadCount + 1)
                    }
                    // The ad is loaded and shown before the toast and enqueue, with an empty
                    // dismiss callback. The download does not wait for the ad.
                    adsManager.onAdDismissed = {}
                    adsManager.loadAd()
                    adsManager.showAd()
                    Toast.makeText(context, "Mulai Mendownload", Toast.LENGTH_SHORT).show()
                    // Without a stream URL an empty Uri is passed to DownloadManager.Request.
                    val uri = stream.url?.let { Uri.parse(it) } ?: Uri.parse("")
                    val request = DownloadManager.Request(uri)
                    val directory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES + "/" + context.getString(R.string.app_name)
                    )!!
                    // Slashes and backslashes in the name become underscores, so a title cannot
                    // add folders to the path. "A/B#3#720p" is saved as "A_B#3#720p.mp4" under
                    // Movies/<app name>/videos.
                    val path = directory.path + "/videos/" + fileName.replace('/', '_').replace('\\', '_') + ".mp4"
                    // DownloadManager writes to this file Uri. A second download with the same
                    // title, episode and resolution targets the same path.
                    request.setDestinationUri(Uri.fromFile(File(path)))
                    request.setTitle("Download $fileName")
                    // The system notification shows progress and stays after the download
                    // completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    // If the service is missing, enqueue is skipped. The counter has still changed
                    // above, and the last download time is still saved below.
                    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
                    downloadManager?.enqueue(request)
                    // The waiting period is measured from when the request is queued, not from
                    // when the download finishes.
                    mainViewModel.preferences.saveLastDownloadTime(System.currentTimeMillis())
                } else {
                    // While the cooldown runs, nothing is counted, shown or saved. The toast
                    // repeats the configured wait in minutes.
                    Toast.makeText(
                        context,
                        "Harap tunggu ${mainViewModel.preferences.downloadDelay} menit setelah download terakhir !",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } else {
            // The constant key shows the toast once, then tells the caller to close the handler.
            LaunchedEffect(true) {
                Toast.makeText(context, "Video Tidak Bisa di Download", Toast.LENGTH_SHORT).show()
                showDialogPermission(false)
            }
        }
    }
}

/**
 * Hosts one PlayerView for the screen's life and swaps the ExoPlayer behind it as the stream state
 * changes. The caller owns the current player: it passes it in as player and receives new or
 * cleared ones through onSetPlayer, while this composable builds, releases and attaches them.
 * Previous and next arrows, and a title bar with resize and resolution controls, are drawn over
 * the video only while PlayerView's own controller is visible.
 */
@Composable
fun showVideoPlayer(
    player: ExoPlayer?,
    watchViewModel: WatchViewModel,
    modifier: Modifier,
    hasPrev: Boolean,
    hasNext: Boolean,
    onPrevClick: () -> Unit,
    onNextClick: () -> Unit,
    onSetPlayer: (ExoPlayer?) -> Unit,
    onClickFullScreen: (Boolean) -> Unit,
) {
    android.graphics.Color.parseColor(watchViewModel.getToken())
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    var orientation by remember { mutableStateOf(2) }
    val context = LocalContext.current
    // LocalContext must be an Activity here, or this cast throws.
    val activity = LocalContext.current as Activity
    val onLandscape = { orientation = 11 }
    val onPortrait = { orientation = 2 }
    var resizeMode by remember { mutableStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }

    // One PlayerView is kept for the life of this composable. Only the ExoPlayer behind it is
    // swapped.
    val playerView = remember {
        val view = PlayerView(context)
        // Only the first player passed is set here. The DisposableEffect below keeps the view in
        // step after that.
        view.player = player
        view
    }
    // Attaches the view to each new player and detaches it on dispose, so the view does not keep a
    // released player.
    DisposableEffect(player) {
        playerView.player = player
        onDispose { playerView.player = null }
    }
    // These setters run on every recomposition. resizeMode is taken from the state toggled by the
    // settings button.
    playerView.controllerAutoShow = true
    playerView.keepScreenOn = true
    playerView.setShowNextButton(false)
    playerView.setShowPreviousButton(false)
    playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
    playerView.resizeMode = resizeMode
    // Set again on every recomposition, so the latest onClickFullScreen is the one called. The
    // flag is the fullscreen state that PlayerView reports for the tap.
    playerView.setFullscreenButtonClickListener { isFullScreen -> onClickFullScreen(isFullScreen) }

    // The stream state drives the player. Idle tears it down, and each success builds a new one.
    val streamState = watchViewModel.streamState.collectAsStateWithLifecycle()
    // An idle stream state stops and releases the current player, then reports that there is no
    // player.
    if (streamState.value is UiResult.Idle) {
        // The constant key releases the player once per entry into Idle, not on every
        // recomposition while idle.
        LaunchedEffect(true) {
            player?.stop()
            player?.clearMediaItems()
            player?.release()
            onSetPlayer(null)
        }
    }
    if (streamState.value is UiResult.OnSuccess<*>) {
        val stream = (streamState.value as UiResult.OnSuccess<*>).data as WatchModelResponse.Stream
        // A null URL becomes an empty media URI.
        val url = stream.url ?: ""
        // Re-read from the view model on every recomposition. Setting it to null inside the effect
        // only affects that run.
        var lastPosition: Long? = watchViewModel.playerPosition
        // Keyed on the stream state, so each new stream, for example after a resolution change,
        // builds a fresh player.
        LaunchedEffect(streamState.value) {
            // start a new player for the selected stream and resume from the saved position
            player?.release()
            // The previous player is released above before this one is built. Only one ExoPlayer
            // is active at a time.
            val newPlayer = ExoPlayer.Builder(context).build()
            newPlayer.setMediaItem(MediaItem.fromUri(url))
            newPlayer.prepare()
            // The seek happens after prepare and before playWhenReady, so playback starts at the
            // saved position, not at 0.
            lastPosition?.let { newPlayer.seekTo(it) }
            lastPosition = null
            newPlayer.playWhenReady = true
            // The view switches to the new player at once. onSetPlayer then passes it up, and when
            // it comes back as player, the DisposableEffect above attaches it again. Disposing
            // that effect for the old player first sets the view's player to null for a moment.
            playerView.player = newPlayer
            onSetPlayer(newPlayer)
        }
    }

    // Mirrors PlayerView's controller visibility. The arrow buttons and title bar only show while
    // the built-in controls do.
    var controllerVisibility by remember { mutableStateOf(View.GONE) }
    // Registered again on every recomposition. It writes the View visibility constant into state,
    // which recomposes the overlays below.
    playerView.setControllerVisibilityListener(
        PlayerView.ControllerVisibilityListener { visibility -> controllerVisibility = visibility }
    )

    // The outer box carries the caller's modifier, so fullscreen sizing applies to the video and
    // both overlays.
    Box(modifier = modifier) {
        Box(modifier = Modifier) {
            // The factory returns the remembered view, so the same PlayerView is reused. Its
            // settings are applied directly in the composable body, not in an update block.
            AndroidView(factory = { playerView }, modifier = Modifier.fillMaxSize())
            if (controllerVisibility == View.VISIBLE) {
                Box(modifier = Modifier.fillMaxSize().padding(16.dp)) {
                    // Each arrow is disabled when there is no neighbouring episode. The handlers
                    // in showWatchScreen check the id again before acting.
                    IconButton(
                        onClick = onNextClick,
                        modifier = Modifier.align(Alignment.CenterEnd),
                        enabled = hasNext,
                    ) {
                        Icon(Icons.Default.KeyboardArrowRight, contentDescription = null, tint = Color.White)
                    }
                    IconButton(
                        onClick = onPrevClick,
                        modifier = Modifier.align(Alignment.CenterStart),
                        enabled = hasPrev,
                    ) {
                        Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null, tint = Color.White)
                    }
                }
            }
        }
        // The title bar follows the same controller visibility and animates in and out with it.
        AnimatedVisibility(
            visible = controllerVisibility == View.VISIBLE,
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.sdp),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 8.sdp, vertical = 5.sdp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title column takes the remaining width, which leaves the settings and
                // resolution controls at the end of the row.
                Column(modifier = Modifier.weight(1f)) {
                    val detail = watchViewModel.detail
                    val title = detail?.title
                    // The episode number comes from detail by matching episodeId. With no match
                    // the label reads "Episode null".
                    val episodeNumber = detail?.episodes
                        ?.firstOrNull { it.id == watchViewModel.episodeId }
                        ?.number
                    Text(text = title ?: "-", color = Color.White, fontWeight = FontWeight.Bold)
                    Text(text = "Episode $episodeNumber", color = Color.White, fontSize = 13.ssp)
                }
                // resizeMode starts at 0, which is RESIZE_MODE_FIT, so the first tap switches to
                // ZOOM and the next back to FIT.
                IconButton(onClick = {
                    resizeMode = if (resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT) {
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    } else {
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                }) {
                    Icon(Icons.Default.Settings, contentDescription = null, tint = Color.White)
                }
                // Inside the player, the resolution menu takes the fixed width set for isInPlayer.
                showResolutionMenu(player, watchViewModel, true)
            }
        }
    }
}

/**
 * Comment entry area. When signed out, it shows a prompt whose Login button restores the window,
 * stops and releases the player, resets the watch state and navigates to onboarding. When signed
 * in, it shows the avatar and a text field that posts the trimmed text on Send. context and
 * activity are both Activity instances from the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showCommentInput(
    watchViewModel: WatchViewModel,
    user: FirebaseUser?,
    context: Activity,
    activity: Activity,
    player: ExoPlayer?,
    color: Int,
    navHostController: NavHostController,
) {
    Spacer(modifier = Modifier.height(10.sdp))
    if (user == null) {
        Row(
            modifier = Modifier.background(Color(color), RoundedCornerShape(15.sdp)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "login untuk Komentar",
                modifier = Modifier.weight(1f).padding(horizontal = 8.sdp, vertical = 4.dp),
                color = AccentColor,
            )
            // Before opening the onboarding screen this restores the bars and portrait
            // orientation, releases the player and clears the watch data.
            TextButton(
                onClick = {
                    // restore the system bars before leaving for the login screen
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // From API 33, the bars are restored through the insets controller alone,
                        // matching how fullscreen hides them on those versions.
                        val window = context.window
                        val controller = WindowInsetsControllerCompat(window, window.decorView)
                        controller.show(WindowInsetsCompat.Type.statusBars())
                        controller.show(WindowInsetsCompat.Type.navigationBars())
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                    } else {
                        // Below API 33, the stable layout flags come back, and
                        // FLAG_LAYOUT_NO_LIMITS, which fullscreen adds on these versions, is
                        // cleared.
                        val window = context.window
                        window.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        val controller = WindowInsetsControllerCompat(window, window.decorView)
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                        controller.show(WindowInsetsCompat.Type.systemBars())
                        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    player?.stop()
                    player?.clearMediaItems()
                    player?.release()
                    watchViewModel.resetState()
                    navHostController.navigate("onBoardingScreen") {
                        // Popping the whole graph, inclusive, leaves nothing to go back to from
                        // the onboarding screen.
                        popUpTo(navHostController.graph.id) { inclusive = true }
                    }
                },
                shape = RoundedCornerShape(15.sdp),
                colors = ButtonColors(AccentColor, AccentColor, AccentColor, AccentColor),
                contentPadding = PaddingValues(5.dp, 3.sdp, 5.dp, 3.sdp),
            ) {
                // The button's label uses the token colour on the accent background.
                Text(text = "Login", color = Color(color), textAlign = TextAlign.Center)
            }
            Spacer(modifier = Modifier.width(5.sdp))
        }
        Spacer(modifier = Modifier.height(15.sdp))
    } else {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            NetworkImage(user.photoUrl, Modifier.clip(CircleShape).size(40.sdp), ContentScale.Crop)
            // The draft is remembered inside the signed-in branch. It is lost whenever this input
            // leaves composition, for example while a post replaces it with a spinner.
            var commentText by remember { mutableStateOf("") }
            Spacer(modifier = Modifier.width(10.sdp))
            // Focus state is passed to the view model, which holds off loading more comments while
            // the user is typing.
            TextField(
                value = commentText,
                onValueChange = { commentText = it },
                modifier = Modifier.onFocusChanged { watchViewModel.isCommentFocused = it.isFocused },
                textStyle = TextStyle(color = TextColor, fontWeight = FontWeight.SemiBold),
                placeholder = { Text(text = "Komentar") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = {
                    val message = commentText.trim()
                    if (message.length >= 1) {
                        // The post runs in viewModelScope, so it is not cancelled if this
                        // composable leaves composition. The field is cleared whether or not
                        // anything was sent.
                        val userId = watchViewModel.currentUser.value?.uid
                        // A missing uid is passed to postComment as an empty string.
                        watchViewModel.viewModelScope.launch {
                            watchViewModel.postComment(userId ?: "", message)
                        }
                    } else {
                        // Blank or whitespace-only text shows this toast instead of posting.
                        Toast.makeText(context, "Komentar harus memiliki karakter", Toast.LENGTH_SHORT).show()
                    }
                    commentText = ""
                }),
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 10.dp, bottomEnd = 10.dp, bottomStart = 10.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = SurfaceColor,
                    unfocusedContainerColor = SurfaceColor,
                    cursorColor = TextColor,
                    focusedIndicatorColor = SurfaceColor,
                    unfocusedIndicatorColor = SurfaceColor,
                ),
            )
        }
    }
    Spacer(modifier = Modifier.width(10.sdp))
}

/**
 * Placeholder shapes match the success layout: seven 50.sdp episode tiles, then blocks for title,
 * actions and synopsis.
 */
@Composable
fun showLoadingPlaceholder() {
    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(modifier = Modifier.height(10.sdp))
        Row(modifier = Modifier.fillMaxWidth()) {
            // Seven tiles are drawn whatever the screen width.
            for (index in 0 until 7) {
                Box(modifier = Modifier.padding(horizontal = 5.sdp)) {
                    Box(modifier = Modifier.width(50.sdp).height(50.sdp).shimmer())
                }
            }
        }
        Spacer(modifier = Modifier.height(10.sdp))
        Box(modifier = Modifier.fillMaxWidth().height(50.sdp).shimmer())
        Spacer(modifier = Modifier.height(10.sdp))
        Box(modifier = Modifier.fillMaxWidth().height(80.sdp).shimmer())
        Spacer(modifier = Modifier.height(10.sdp))
        Box(modifier = Modifier.fillMaxWidth().height(120.sdp).shimmer())
    }
}

/**
 * Root of the watch screen. It owns the current player in playerState, the fullscreen flag and the
 * player's modifier. It draws the player above the content chosen by the watch state and routes
 * arrow and tile taps to changeEpisode. Back saves history, releases the player, resets the view
 * model and pops. Lifecycle events re-apply the bar state on resume and pause playback on pause.
 */
@Composable
fun showWatchScreen(
    navHostController: NavHostController,
    watchViewModel: WatchViewModel,
    mainViewModel: MainViewModel,
    adsManager: InterstitialLoader,
) {
    val context = LocalContext.current
    // The current player is held here so the back handler, lifecycle handler and episode changes
    // can all stop or release it.
    val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
    rememberSystemUiController()
    var isFullscreen by remember { mutableStateOf(false) }
    // The composition's context must be an Activity, because the window and orientation are
    // changed through it. Otherwise this cast throws.
    val activity = context as Activity
    val playerHeight = 200.sdp
    // Held in state so the fullscreen callback can swap the player's size. It starts at the
    // portrait height.
    var playerModifier by remember {
        mutableStateOf(
            Modifier.height(playerHeight).fillMaxWidth().background(BackgroundColor, RectangleShape)
        )
    }
    // The watch state picks what is drawn below the player.
    val watchState = watchViewModel.watchState.collectAsStateWithLifecycle()
    val watchResponse by remember { watchViewModel.watchResponse }.collectAsState()
    // The ids come from the latest watch response. With no response, both are null and both arrows
    // are disabled.
    val prevEpisodeId = watchResponse?.prevEpisode?.id
    val nextEpisodeId = watchResponse?.nextEpisode?.id

    Column(modifier = Modifier.fillMaxSize()) {
        // An episode id of null or 0 means there is no previous or next episode. Those buttons are
        // disabled, and taps are ignored until the watch state is a success.
        showVideoPlayer(
            player = playerState.value,
            watchViewModel = watchViewModel,
            modifier = playerModifier,
            hasPrev = prevEpisodeId != null && prevEpisodeId != 0,
            hasNext = nextEpisodeId != null && nextEpisodeId != 0,
            onPrevClick = {
                if (watchState.value is UiResult.OnSuccess<*>) {
                    if (prevEpisodeId != null && prevEpisodeId != 0) {
                        // Example: a previous id of 12 saves history, then waits on the ad counter
                        // and the interstitial before the view model switches to episode 12.
                        changeEpisode(watchViewModel, mainViewModel, adsManager, playerState, prevEpisodeId)
                    }
                }
            },
            onNextClick = {
                if (watchState.value is UiResult.OnSuccess<*>) {
                    if (nextEpisodeId != null && nextEpisodeId != 0) {
                        changeEpisode(watchViewModel, mainViewModel, adsManager, playerState, nextEpisodeId)
                    }
                }
            },
            onSetPlayer = { playerState.value = it },
            onClickFullScreen = { fullscreen ->
                isFullscreen = fullscreen
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val window = activity.window
                    val controller = WindowInsetsControllerCompat(window, window.decorView)
                    if (isFullscreen) {
                        controller.hide(WindowInsetsCompat.Type.statusBars())
                        controller.hide(WindowInsetsCompat.Type.navigationBars())
                        // Swiping from an edge shows the bars for a while without leaving
                        // fullscreen.
                        controller.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    } else {
                        controller.show(WindowInsetsCompat.Type.statusBars())
                        controller.show(WindowInsetsCompat.Type.navigationBars())
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                    }
                    if (isFullscreen) {
                        // Short-edge cutout mode is set only when entering fullscreen. Leaving
                        // fullscreen does not reset it.
                        window.attributes = window.attributes.apply {
                            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        }
                    }
                } else {
                    val window = activity.window
                    if (isFullscreen) {
                        // Below API 33, fullscreen uses FLAG_LAYOUT_NO_LIMITS plus hiding all
                        // system bars. Leaving clears the flag and restores the stable layout
                        // flags.
                        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                        val controller = WindowInsetsControllerCompat(window, window.decorView)
                        controller.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        controller.hide(WindowInsetsCompat.Type.systemBars())
                    } else {
                        window.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        val controller = WindowInsetsControllerCompat(window, window.decorView)
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                        controller.show(WindowInsetsCompat.Type.systemBars())
                        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }
                }
                if (isFullscreen) {
                    // Fullscreen makes the player fill the screen and locks landscape. Leaving
                    // returns it to the fixed 200.sdp height in portrait.
                    playerModifier = Modifier.fillMaxSize().background(BackgroundColor, RectangleShape)
                    // Landscape is requested only while in fullscreen. Leaving fullscreen always
                    // asks for portrait.
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    playerModifier = Modifier.fillMaxWidth().background(BackgroundColor, RectangleShape)
                        .height(playerHeight)
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            },
        )

        when (val state = watchState.value) {
            is UiResult.OnError -> {
                // A null message falls back to a new OnError's default message. The constant key
                // shows the toast once per entry into the error state.
                val message = state.message ?: UiResult.OnError().message
                LaunchedEffect(true) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Retry asks the view model to load the watch data again.
                    Button(onClick = { watchViewModel.load() }) {
                        Text(text = "Coba Lagi")
                    }
                }
            }
            is UiResult.Idle -> {}
            is UiResult.OnSuccess<*> -> {
                // Success data must be a WatchModelResponse, or this cast throws. A tile tap with
                // a null id reaches changeEpisode as 0, while the arrows never pass 0.
                val response = state.data as WatchModelResponse
                // The details below are hidden while fullscreen, so the player has the whole
                // screen.
                showSuccessContent(
                    playerState.value,
                    navHostController,
                    response,
                    context,
                    watchViewModel,
                    !isFullscreen,
                    mainViewModel,
                    adsManager,
                ) { episodeId ->
                    changeEpisode(watchViewModel, mainViewModel, adsManager, playerState, episodeId ?: 0)
                }
            }
            // Loading is matched as an object, not by type.
            UiResult.Loading -> showLoadingPlaceholder()
            else -> {}
        }
    }

    // Back always leaves this screen. It first restores the bars, the layout limits and portrait
    // orientation, even when not in fullscreen.
    BackHandler(enabled = true) {
        val window = activity.window
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.statusBars())
        controller.show(WindowInsetsCompat.Type.navigationBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Position and duration are read before the player is released. With no player both become
        // the text "null".
        val position = playerState.value?.currentPosition.toString()
        val duration = playerState.value?.duration.toString()
        // ExoPlayer reports both values in milliseconds, so a position of 90 seconds is saved as
        // "90000".
        watchViewModel.postHistory(position, duration)
        // The player is released and the state set to null before navigating, so nothing else
        // holds the old player.
        playerState.value?.stop()
        playerState.value?.clearMediaItems()
        playerState.value?.release()
        playerState.value = null
        // resetState runs before popBackStack, so the previous screen never sees this episode's
        // state.
        watchViewModel.resetState()
        navHostController.popBackStack()
    }

    // This lambda is registered once, but isFullscreen is read through its state, so ON_RESUME
    // always sees the current fullscreen value.
    observeLifecycle { _, event ->
        Log.d("PlayerTAG", "Player: $event")
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // re-apply the system bar state after returning to the screen
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val window = activity.window
                    // On resume the system bars and cutout mode are set again to match
                    // isFullscreen, using the same two paths as the fullscreen button.
                    val fullscreen = isFullscreen
                    val controller = WindowInsetsControllerCompat(window, window.decorView)
                    if (fullscreen) {
                        controller.hide(WindowInsetsCompat.Type.statusBars())
                        controller.hide(WindowInsetsCompat.Type.navigationBars())
                        controller.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    } else {
                        controller.show(WindowInsetsCompat.Type.statusBars())
                        controller.show(WindowInsetsCompat.Type.navigationBars())
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                    }
                    if (fullscreen) {
                        window.attributes = window.attributes.apply {
                            layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        }
                    }
                } else {
                    val window = activity.window
                    if (isFullscreen) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                        val controller = WindowInsetsControllerCompat(window, window.decorView)
                        controller.systemBarsBehavior =
                            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                        controller.hide(WindowInsetsCompat.Type.systemBars())
                    } else {
                        window.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        val controller = WindowInsetsControllerCompat(window, window.decorView)
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                        controller.show(WindowInsetsCompat.Type.systemBars())
                        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                    }
                }
            }
            // Playback pauses whenever the screen is paused. Nothing restarts it on resume.
            Lifecycle.Event.ON_PAUSE -> {
                playerState.value?.pause()
            }
            else -> {}
        }
    }
}

/**
 * Comment area under the synopsis. It holds the count header, an input that the post state swaps
 * out, every loaded comment with its reply link, and the paging state's spinner or retry. The
 * first successful page sets commentsLoaded, which reveals the input. A reply link stores that
 * comment and sets the flag that opens showReplySheet.
 */
@Composable
fun showCommentsSection(
    detail: DetailModelResponse?,
    watchViewModel: WatchViewModel,
    color: Int,
    navHostController: NavHostController,
    player: ExoPlayer?,
) {
    val currentUser = watchViewModel.currentUser.collectAsState().value
    var isReplyVisible by remember { mutableStateOf(false) }
    // Starts as an empty Comments and is replaced with the tapped comment before the flag opens
    // the sheet.
    var selectedComment by remember { mutableStateOf(CommentsModelResponse.Comments()) }
    // The reply sheet opens only for a signed-in user. A tap on "Reply" while signed out just sets
    // the flag.
    if (isReplyVisible && currentUser != null) {
        showReplySheet(selectedComment, currentUser, watchViewModel) { isReplyVisible = false }
    }
    var commentsLoaded by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The context must be an Activity, because showCommentInput changes the window through it.
    // Otherwise this cast throws.
    val activity = context as Activity

    // The header shows commentCount from the view model, not the number of comments loaded so far.
    Text(
        text = "${watchViewModel.commentCount.value} Komentar",
        color = TextColor,
        fontSize = 15.ssp,
    )
    Spacer(modifier = Modifier.height(15.dp))

    val postCommentState = watchViewModel.postCommentState.collectAsStateWithLifecycle()
    val postState = postCommentState.value
    // While a comment is being posted, a spinner replaces the input. Every other state shows the
    // same input.
    if (postState is UiResult.Loading) {
        // Keyed on the state value. Since Loading is a single object, the toast shows once per
        // entry into this branch.
        LaunchedEffect(postCommentState.value) {
            Toast.makeText(context, "Mengirim...", Toast.LENGTH_SHORT).show()
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color.White)
        }
    } else if (postState is UiResult.OnError) {
        // Keyed on the error value, so a different error arriving straight after still shows its
        // own toast.
        LaunchedEffect(postCommentState.value) {
            Toast.makeText(context, postState.message ?: UiResult.OnError().message, Toast.LENGTH_SHORT).show()
        }
        // Hidden until the first comment page has loaded, then AnimatedVisibility animates it in.
        AnimatedVisibility(visible = commentsLoaded) {
            showCommentInput(watchViewModel, currentUser, context, activity, player, color, navHostController)
        }
    } else if (postState is UiResult.OnSuccess<*>) {
        AnimatedVisibility(visible = commentsLoaded) {
            showCommentInput(watchViewModel, currentUser, context, activity, player, color, navHostController)
        }
    } else {
        AnimatedVisibility(visible = commentsLoaded) {
            showCommentInput(watchViewModel, currentUser, context, activity, player, color, navHostController)
        }
    }

    // Comments appear in the order the view model holds them. A reply link opens the sheet only
    // when a user is signed in.
    for (comment in watchViewModel.comments) {
        showCommentItem(comment, true) {
            selectedComment = comment
            isReplyVisible = true
        }
    }

    val commentsState = watchViewModel.commentState.collectAsStateWithLifecycle().value
    // The spinner sits below the comments already shown while the next page loads.
    if (commentsState is UiResult.Loading) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color.White)
        }
    } else if (commentsState is UiResult.OnSuccess<*>) {
        // Set during composition the first time comments load, and never reset. Until then the
        // comment input stays hidden.
        commentsLoaded = true
    } else if (commentsState is UiResult.OnError) {
        val message = commentsState.message ?: UiResult.OnError().message
        LaunchedEffect(true) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Retry calls loadComments, the same call that scroll-to-bottom paging makes.
            Button(onClick = { watchViewModel.loadComments() }) {
                Text(text = "Coba Lagi")
            }
        }
    }
}

/**
 * Action row below the episode title, with resolution, download, share and report. Download and
 * report are driven by remembered flags, and the handler and dialog they compose set those flags
 * back. Report results from the view model show as toasts.
 */
@Composable
fun showEpisodeActions(
    player: ExoPlayer?,
    response: WatchModelResponse,
    color: Int,
    watchViewModel: WatchViewModel,
    mainViewModel: MainViewModel,
    adsManager: InterstitialLoader,
) {
    val context = LocalContext.current
    val streamState = watchViewModel.streamState.collectAsStateWithLifecycle()
    var showDownload by remember { mutableStateOf(false) }
    val reportState = watchViewModel.reportState.collectAsStateWithLifecycle().value
    if (reportState is UiResult.OnSuccess<*>) {
        // The constant key shows the success toast once per entry into this state.
        LaunchedEffect(true) {
            Toast.makeText(context, "Report", Toast.LENGTH_SHORT).show()
        }
    } else if (reportState is UiResult.OnError) {
        val message = reportState.message ?: UiResult.OnError().message
        LaunchedEffect(true) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
    var showReport by remember { mutableStateOf(false) }
    var reportText by remember { mutableStateOf("") }

    // The download handler stays in composition while showDownload is true. Its permission
    // callback, or the toast for a stream that can't be downloaded, sets it back to false.
    if (showDownload) {
        showDownloadHandler(streamState, response, watchViewModel, mainViewModel, adsManager) { showDownload = it }
    }
    if (showReport) {
        // The dialog sets showReport to whatever value its dismiss callback passes. A submitted
        // reason is sent with reportEpisode, and then the dialog is closed.
        showReportDialog("Episode ${response.number}", color, { showReport = it }) { reason ->
            reportText = reason
            watchViewModel.reportEpisode(reason)
            showReport = false
        }
    }

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        showResolutionMenu(player, watchViewModel, false)
        // Each action takes an equal weight next to the resolution button.
        showActionButton(
            Modifier.weight(1f).clickable { showDownload = true },
            R.drawable.ic_download,
            "Download"
        )
        showActionButton(
            Modifier.weight(1f).clickable {
                // The shared text is only the app name.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name))
                }
                // A null chooser title leaves the system's default chooser heading.
                context.startActivity(Intent.createChooser(intent, null))
            },
            R.drawable.ic_share,
            "Share"
        )
        showActionButton(
            Modifier.weight(1f).clickable { showReport = true },
            R.drawable.ic_report,
            "Report"
        )
    }
}

/**
 * Saves the current playback position and duration, then asks for the new episode through the ad
 * counter and the interstitial.
 */
fun changeEpisode(
    watchViewModel: WatchViewModel,
    mainViewModel: MainViewModel,
    adsManager: InterstitialLoader,
    playerState: MutableState<ExoPlayer?>,
    episodeId: Int,
) {
    Log.d("glh", "changeEpisode: $episodeId")
    // With no player the saved values are the text "null".
    val position = playerState.value?.currentPosition.toString()
    // While ExoPlayer does not yet know the duration, it reports its unset time constant, and that
    // number's text is what gets saved.
    watchViewModel.postHistory(position, playerState.value?.duration.toString())
    // The episode changes only inside the interstitial callback, which runs inside
    // checkAdsCounter's callback. If either never calls back, nothing switches. The player is not
    // released here; showVideoPlayer releases it when the new stream state succeeds.
    mainViewModel.checkAdsCounter { adsManager.showInterstitial { watchViewModel.changeEpisode(episodeId) } }
}
