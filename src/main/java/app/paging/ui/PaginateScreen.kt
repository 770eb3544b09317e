/*
 * Shows a paged series list as a three-column grid of episode cards, beneath a back button and the
 * query as its title. The paging flow from PaginateViewModel is collected into LazyPagingItems.
 * Its item count and load states decide what the grid holds: loaded cards, shimmer placeholders
 * during a refresh, a spinner while appending, or the refresh error text. Tapping a card hands the
 * series id to onSelectItemToDetail, and the back icon pops the navigation stack. Every card
 * shares one accent colour parsed from the view model's token.
 */
package app.paging.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel
import androidx.navigation.NavHostController
import app.episode.EpisodeCard
import dimens.scaledDp
import dimens.scaledSp

/**
 * onSelectItemToDetail receives 0 when an entity has no id.
 */
@Composable
fun PaginateScreen(
    navController: NavHostController,
    paginateViewModel: PaginateViewModel,
    onSelectItemToDetail: (id: Int) -> Unit
) {
    // parseColor throws IllegalArgumentException if getToken() is not a parsable colour string.
    val accentColor = android.graphics.Color.parseColor(paginateViewModel.getToken())
    // collectAsLazyPagingItems collects the paged flow while this composable stays composed. Each
    // new page or load-state change recomposes the grid with fresh counts and states.
    val lazyPagingItems = paginateViewModel
        .paginated
        .collectAsLazyPagingItems()
    // The Column holds only the Box, which fills it, so its arrangement and alignment place that
    // single child.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The grid and the header share this Box and its TopStart alignment. The header's own Box
        // centres the query title across the full width.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The same scaledDp(5) value pads all four sides of the grid.
            val gridPadding = scaledDp(5)
            // A null entry at an index draws nothing in that cell. Indexing lazyPagingItems is
            // what triggers loading of further pages.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(
                    start = gridPadding,
                    top = gridPadding,
                    end = gridPadding,
                    bottom = gridPadding
                ),
                content = {
                    item(
                        span = HeaderItemSpan,
                        content = PaginateComposables.paddingItemLambda
                    )
                    items(count = lazyPagingItems.itemCount) { index ->
                        lazyPagingItems[index]?.let { entity ->
                            EpisodeCard(
                                title = entity.title.orEmpty(),
                                imageUrl = entity.image.orEmpty(),
                                episode = entity.latest?.number,
                                color = accentColor,
                                isNew = false,
                                highlightEpisode = false,
                                onClick = {
                                    onSelectItemToDetail(entity.id ?: 0)
                                }
                            )
                        }
                    }
                    if (lazyPagingItems.loadState.refresh is LoadState.Loading) {
                        // During a refresh, 15 shimmer placeholders are added after any items
                        // already loaded.
                        items(count = 15) {
                            // Placeholders carry only the accent colour and the loading flag, with
                            // no title, image or episode. Their click handler is NoopIntCallback.
                            EpisodeCard(
                                color = accentColor,
                                isLoading = true,
                                onClick = NoopIntCallback
                            )
                        }
                    } else if (lazyPagingItems.loadState.append is LoadState.Loading) {
                        // Refresh loading is checked first, so this spinner only shows when a
                        // refresh is not loading. Append errors fall through every branch and show
                        // nothing.
                        item(
                            span = AppendItemSpan,
                            content = PaginateComposables.appendLoadingItemLambda
                        )
                    } else if (lazyPagingItems.loadState.refresh is LoadState.Error) {
                        // Reached only when the refresh failed and neither refresh nor append is
                        // loading. Example: an error whose localizedMessage is "timeout" shows
                        // "timeout" in red across the full grid width.
                        item(span = ErrorItemSpan) {
                            // The cast matches the branch check. A null localizedMessage falls
                            // back to the fixed text.
                            Text(
                                modifier = Modifier.padding(16.dp),
                                text = (lazyPagingItems.loadState.refresh as LoadState.Error).error.localizedMessage
                                    ?: "Terjadi Kesalahan",
                                color = Color.Red
                            )
                        }
                    }
                }
            )
            // This header is declared after the grid in the same Box, so it is drawn on top of the
            // grid.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the icon is clickable, not the whole header row. The Boolean result of
                // popBackStack is ignored.
                Icon(Icons.Filled.ArrowBack, "Back", Modifier.clickable {
                    navController.popBackStack()
                })
                // A null query shows an empty title.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = paginateViewModel.query.orEmpty(),
                    color = Color.White,
                    fontSize = scaledSp(18),
                    fontFamily = FontFamily.SansSerif
                )
            }
        }
    }
}
