package app.paging.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel
import d3.M_2

/**
 * onSelectItemToDetail receives 0 when an entity has no id.
 */
@Composable
fun PaginateScreen(
    navController: M_2,
    paginateViewModel: PaginateViewModel,
    onSelectItemToDetail: (id: Int) -> Unit
) {
    // parseColor throws IllegalArgumentException if getColorHex() is not a parsable colour string.
    val filterColorPaginate = android.graphics.Color.parseColor(paginateViewModel.getColorHex())
    val lazyPagingItems = paginateViewModel
        .paginated
        .collectAsLazyPagingItems()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = z.d_2.c,
        horizontalAlignment = c0.b_2.a_2.m
    ) {
        Box(modifier = z.q_2.b(Modifier.fillMaxSize()), contentAlignment = c0.b_2.a_2.a) {
            val gridPadding = G.k_2.f(5)
            // A null entry at an index draws nothing in that cell. Indexing lazyPagingItems is
            // what triggers loading of further pages.
            LazyVerticalGrid(
                columns = B.a_2.a_3(),
                contentPadding = PaddingValues(
                    start = gridPadding,
                    top = gridPadding,
                    end = gridPadding,
                    bottom = gridPadding
                ),
                content = {
                    item(
                        span = ItemStateFactory,
                        content = PaginateComposables.paddingItemLambda
                    )
                    items(count = lazyPagingItems.itemCount) { index ->
                        lazyPagingItems[index]?.let { entity ->
                            SearchInput(
                                title = entity.title.orEmpty(),
                                url = entity.image.orEmpty(),
                                episode = entity.latest?.number,
                                mainTextColor = filterColorPaginate,
                                isLoadMore = false,
                                selectMode = false,
                                onSelected = {
                                    onSelectItemToDetail(entity.id ?: 0)
                                }
                            )
                        }
                    }
                    if (lazyPagingItems.loadState.refresh is LoadState.Loading) {
                        // During a refresh, 15 shimmer placeholders are added after any items
                        // already loaded.
                        items(count = 15) {
                            SearchInput(
                                mainTextColor = filterColorPaginate,
                                isShimmer = true,
                                onSelected = NoopIntCallback
                            )
                        }
                    } else if (lazyPagingItems.loadState.append is LoadState.Loading) {
                        // Refresh loading is checked first, so this spinner only shows when a
                        // refresh is not loading. Append errors fall through every branch and show
                        // nothing.
                        item(
                            span = ItemStateFactoryTwo,
                            content = PaginateComposables.errorItemLambda
                        )
                    } else if (lazyPagingItems.loadState.refresh is LoadState.Error) {
                        item(span = ItemStateFactoryThree) {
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
                contentAlignment = c0.b_2.a_2.a
            ) {
                Icon(L.b_2.a(), "Back", Modifier.clickable {
                    navController.o()
                })
                // A null query shows an empty title.
                Text(
                    modifier = Modifier.align(c0.b_2.a_2.d),
                    text = paginateViewModel.query.orEmpty(),
                    color = I4.a_2.b,
                    fontSize = G.k_2.g(18),
                    fontFamily = L0.l_2.b
                )
            }
        }
    }
}
