/*
 * Builds the library screen, which is a two-tab pager for history and downloads with a wave header
 * and a loading spinner drawn over it. The tabs and the pager share one pager state, so tapping a
 * tab animates the pager and swiping moves the tab indicator. The screen also watches the view
 * model's detail state. When a detail result arrives along with a selected history entry, it
 * passes the detail, episode id and running time to the caller and then resets that state to Idle.
 */
package app.history.ui

import androidx.activity.compose.BackHandler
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
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.dradavel.donghub.R
import com.dradavel.donghub.ui.presentation.screen.library.LibraryViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import dimens.scaledDp
import dimens.scaledSp
import kotlinx.coroutines.launch
import androidx.navigation.NavHostController
import com.dradavel.donghub.model.DetailModelResponse
import app.di.UiResult
import app.di.BaseViewModel.Companion.toStateFlow
import theme.SecondaryColor

/**
 * The wave view and the row go straight into the caller's layout, so inside LibraryScreen's Box
 * both sit at the top-start corner and overlap instead of stacking.
 */
@Composable
fun LibraryHeader() {
    // AndroidView calls the shared factory to create the wave view when it enters composition.
    AndroidView(
        factory = WaveHeaderFactory.instance,
        modifier = Modifier.height(80.scaledDp).padding(0.dp)
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_library),
            contentDescription = null,
            tint = SecondaryColor
        )
        Spacer(modifier = Modifier.width(12.scaledDp))
        Text(
            text = "Library",
            fontSize = 20.scaledSp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default
        )
    }
}

@Composable
@OptIn(ExperimentalPagerApi::class)
fun LibraryScreen(
    model: LibraryViewModel = hiltViewModel(),
    navController: NavHostController,
    onClickToWatch: (Triple<DetailModelResponse, Int, Long>) -> Unit
) {
    // Each pair holds a tab label and its icon, and its list position is both the tab index and
    // the pager page.
    val items = arrayListOf("Riwayat" to R.drawable.baseline_history_24, "Download" to R.drawable.ic_round_download_for_offline_24)
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState()
    // This reads whichever flow detailState holds during this composition, so after detailState is
    // replaced below, a later recomposition collects the new flow.
    val stateFlow by model.detailState.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(50.scaledDp))
            TabRow(
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth(), // Fill the width of the screen
                indicator = { tabPositions ->
                    TabRowDefaults.Indicator(
                        Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                        height = 2.dp,
                        color = Color.Unspecified
                    )
                },
                divider = {}
            ) {
                items.forEachIndexed { index, item ->
                    androidx.compose.material.Tab(
                        selected = pagerState.currentPage == index,
                        onClick = {
                            scope.launch {
                                // animateScrollToPage suspends, which is why it runs in the
                                // remembered scope; the pager's current page then drives the
                                // selected tab and the indicator.
                                pagerState.animateScrollToPage(index);
                            }
                        },
                        text = { Text(text = item.first,  color = Color.Unspecified, textAlign = TextAlign.Center) },
                        icon = {
                            Icon(
                                painter = painterResource(id = item.second),
                                null,
                                tint = Color.Unspecified
                            )
                        }
                    )
                }
            }
            HorizontalPager(
                count = items.size,
                modifier = Modifier.fillMaxSize(),
                state = pagerState
            ) {
                // Page 0 shows history, and every other page (here only page 1) shows downloads.
                when (it) {
                    0 -> {
                        HistoryScreen(
                            model,
                            navController
                        ) {
                            // The refresh runs in the view model's scope rather than the
                            // composition's, so leaving this screen does not cancel it.
                            model.viewModelScope.launch {
                                model.refreshHistory()
                            }
                        }
                    }
                    else -> {
                        DownloadScreen(model, navController = navController)
                    }
                }
            }
        }

        // An OnSuccess is consumed once here: it may start navigation, then the store is reset to
        // Idle so later recompositions do not act on it again.
        when (val uiState = stateFlow) {
            is UiResult.OnSuccess -> {
                // This is a safe cast: a payload of any other type becomes null, which blocks
                // navigation.
                val detailPayload = uiState.data as? DetailModelResponse?
                val detailModel = model.selectedHistory
                // A missing selectedHistory falls back to 0 and 0L rather than failing.
                val episodeId = detailModel?.episodeId ?: 0
                // For example, a runningTime of 90 becomes 90L, and a missing value gives 0L.
                val runningTime = detailModel?.runningTime?.toLong() ?: 0L
                // An episode id of 0 counts as no selection, so the fallback from a missing
                // selectedHistory never navigates.
                if (detailPayload != null && episodeId != 0)   {
                    // Because the key is constant, the callback runs once while this branch stays
                    // in composition, not on every recomposition.
                    LaunchedEffect(
                        key1 = true,
                        block = {
                            onClickToWatch.invoke(Triple(detailPayload, episodeId, runningTime))
                        }
                    )

                }
                model.detailState = UiResult.Idle.toStateFlow()
            }
            is UiResult.Loading -> {
                // This Box comes after the pager in the outer Box, so the spinner covers the page
                // content while loading.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = Color.Unspecified
                    )
                }
            }
            else -> {}
        }

        // The header is placed last in the Box so that it draws above the tabs, the pager and the
        // spinner.
        LibraryHeader()
    }
    // An empty handler consumes system back presses while this screen is composed, so pressing
    // back does nothing here.
    BackHandler {}
}
