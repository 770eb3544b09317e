/*
 * Shows the signed-in user's favorites as a three-column paged grid, with a wave header drawn over
 * the grid's top edge, or a sign-in prompt when no user is present. The current user comes from
 * the view model's state flow, and its uid is written into the view model's query before the
 * favorites paging flow is collected. Refresh and append load states decide whether placeholder
 * cards, a spinner or an error message appear under the grid.
 */
package app.subscribe.ui

import android.graphics.Color
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import account.logout.LoginRequiredScreen
import app.episode.EpisodeCard
import theme.SecondaryColor
import theme.HeaderColor
import com.dradavel.donghub.ui.presentation.screen.subscribe.SubscribeViewModel
import com.scwang.wave.MultiWaveHeader
import dimens.sdp
import dimens.ssp

/**
 * Wave header with a notification icon and the "Subscribe" title.
 */
@Composable
fun SubscribeHeader() {
    // The wave view is a classic Android view, so it is wrapped in AndroidView, whose factory
    // builds and colours it only when first created.
    AndroidView(
        factory = { context ->
            MultiWaveHeader(context).apply {
                // Start and close colours are both set to the same header colour, so the wave has
                // one colour from end to end.
                val color = HeaderColor.toArgb()
                setStartColor(color)
                setCloseColor(color)
            }
        },
        modifier = Modifier.height(80.sdp).padding(0.dp),
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Filled.Notifications,
            contentDescription = null,
            tint = SecondaryColor,
        )
        Spacer(Modifier.width(12.sdp))
        Text(
            text = "Subscribe",
            fontSize = 20.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
        )
    }
}

/**
 * Subscribe screen: paged item grid below the wave header, or a sign-in prompt without a user.
 */
@Composable
fun SubscribeScreen(
    subscribeViewModel: SubscribeViewModel,
    navHostController: NavHostController,
    onSelectItemToDetail: (Int) -> Unit,
) {
    val context = LocalContext.current
    // The value returned by getToken is parsed as a colour string into an ARGB int, and that int
    // is passed to every card and to the sign-in prompt.
    val appColor = Color.parseColor(subscribeViewModel.getToken())
    val user by subscribeViewModel.currentUser.collectAsState()

    if (user != null) {
        val userId = user!!.uid
        // This runs on every composition while a user is present, so the query always holds the
        // current uid before favorites is collected below.
        subscribeViewModel.query = userId

        val pagingItems = subscribeViewModel.favorites.collectAsLazyPagingItems()

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box lets the header be drawn over the grid, and weight(1f) leaves room below it
            // for the status row.
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.padding(top = 10.dp),
                    contentPadding = PaddingValues(5.sdp),
                ) {
                    // Three spacer items, one per column, fill the first grid row with blank 40.dp
                    // padding so the first cards start below the overlaid header.
                    repeat(3) { item(content = SubscribeComposables.itemSpacing) }

                    if (pagingItems.itemCount != 0) {
                        // Reading pagingItems[index] asks the pager to load more pages as the grid
                        // scrolls toward the end.
                        items(pagingItems.itemCount) { index ->
                            val title = pagingItems[index]!!.title ?: ""
                            val description = pagingItems[index]!!.description ?: ""
                            val thumbnailUrl = pagingItems[index]!!.thumbnail?.url
                            EpisodeCard(title, thumbnailUrl, description, appColor, false, false) {
                                // An item with a null id reports 0 to the selection callback.
                                onSelectItemToDetail(pagingItems[index]!!.id ?: 0)
                            }
                        }
                    }

                    // Placeholder cards while the first page loads.
                    if (pagingItems.loadState.refresh is LoadState.Loading) {
                        // Fifteen loading cards fill five rows of three columns while the refresh
                        // is running.
                        repeat(15) {
                            item {
                                EpisodeCard(color = appColor, isLoading = true) { }
                            }
                        }
                    }
                }
                // The header is declared after the grid inside the same Box, so it is drawn on top
                // of it.
                SubscribeHeader()
            }

            // A refresh error takes precedence over the append states, so at most one of error
            // text, spinner or append error appears at a time.
            if (pagingItems.loadState.refresh is LoadState.Error) {
                Spacer(Modifier.height(15.dp))
                val error = pagingItems.loadState.refresh as LoadState.Error
                Text(
                    text = error.error.message ?: "Terjasdi Kesalahan",
                    color = ComposeColor.White,
                )
            } else if (pagingItems.loadState.append is LoadState.Loading) {
                Spacer(Modifier.height(15.dp))
                CircularProgressIndicator(color = ComposeColor.White)
            } else if (pagingItems.loadState.append is LoadState.Error) {
                // Unlike the refresh error, the append error text has no spacer above it.
                val error = pagingItems.loadState.append as LoadState.Error
                Text(
                    text = error.error.message ?: "Terjasdi Kesalahan",
                    color = ComposeColor.White,
                )
            }
        }
    } else {
        Box(modifier = Modifier.fillMaxSize()) {
            // The header is again drawn last, so it sits over the sign-in prompt.
            LoginRequiredScreen(appColor, navHostController)
            SubscribeHeader()
        }
    }

    // Back presses on this screen do nothing.
    BackHandler(onBack = {})
}
