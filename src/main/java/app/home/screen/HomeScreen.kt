/*
 * Renders the home screen in Jetpack Compose: a header with the user's avatar and name, a search
 * entry, and then content that depends on HomeViewModel's homeState flow. While loading, each
 * section gets empty lists and draws placeholders. On success it shows the decoded announcement,
 * genres, latest episodes, popular series and completed series. On error it shows a toast and a
 * retry button. Opening the paginated list works by writing query, pageTitle and queryState on the
 * shared PaginateViewModel before navigating to "Paginatescreen". One accent colour, parsed from
 * viewModel.getToken(), is passed down as an ARGB Int to each section.
 */
package app.home.screen

import android.content.Intent
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.dradavel.donghub.R
import app.di.UiResult
import app.model.HomeModelResponse
import com.dradavel.donghub.ui.presentation.screen.home.HomeViewModel
import com.dradavel.donghub.ui.presentation.screen.paginate.PaginateViewModel
import account.logout.verticalScrollbar
import app.episode.EpisodeCard
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.SurfaceColor
import theme.TextColor

/**
 * Handles back presses with a double-tap pattern. The first press sets a flag and shows a toast. A
 * second press while the flag is still set starts the launcher's home intent. This code never
 * finishes the activity itself; it only brings the home screen to the front.
 */
@Composable
fun HandleBackPressToExit() {
    // This one flag is remembered state, shared by the back handler lambda and the reset
    // coroutine, so a recomposition keeps it and the reset's write is seen.
    var backPressedOnce by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Window, in milliseconds, in which a second back press counts as a request to leave.
    val resetDelay = 2000L

    // While this composable is in the composition, the handler takes every back event, so back
    // presses on this screen never reach the default back handling.
    BackHandler(enabled = true) {
        if (backPressedOnce) {
            // ACTION_MAIN with CATEGORY_HOME resolves to the device launcher.
            val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(homeIntent)
        } else {
            // The flag is set before the toast and the reset coroutine, so a quick second press
            // already sees it as set.
            backPressedOnce = true
            Toast.makeText(context, "Tap Sekali Lagi Untuk Keluar", Toast.LENGTH_SHORT).show()

            // Second back press must come within the delay to leave the app
            GlobalScope.launch {
                // Worked timeline: a press at 0 s sets the flag, and a press at 1.5 s leaves the
                // app. Without that second press, the flag clears at 2 s, so a press at 2.5 s
                // shows the toast again.
                delay(resetDelay)
                backPressedOnce = false
            }
        }
    }
}

/**
 * Draws a title row with a "Lihat Semua" link, then a horizontal row of completed series. Tapping
 * an item passes its index-built content's id to onSelectItemToDetail.
 */
@Composable
fun CompletedAnimeSection(
    accentColor: Int,
    latestCompleted: ArrayList<HomeModelResponse.PopularSeries>,
    navHostController: NavHostController,
    paginateViewModel: PaginateViewModel,
    onSelectItemToDetail: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 23.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes the title take all leftover width, which pushes the link row to the
        // end.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Anime Tamat",
                color = TextColor,
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.title_font)),
            )
        }
        Row(
            modifier = Modifier.clickable {
                paginateViewModel.query = "Anime Tamat"
                paginateViewModel.pageTitle.value = "Anime Tamat"
                paginateViewModel.queryState.value = "api/v1/list/more-completed"
                navHostController.navigate("Paginatescreen")
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Lihat Semua",
                color = TextColor,
                fontSize = 10.sp
            )
            Icon(imageVector = Icons.Filled.ArrowForward, contentDescription = null)
        }
    }
    Spacer(modifier = Modifier.height(15.dp))
    // Number of placeholder cells shown when the list is empty.
    val limit = 6
    LazyRow(modifier = Modifier.fillMaxWidth()) {
        // During loading, HomeScreen passes an empty list, so placeholders fill the row until data
        // arrives. A successful response with an empty list keeps the placeholders as well.
        if (latestCompleted.isEmpty()) {
            repeat(limit) {
                item(content = PlaceholderItemContent(accentColor).content)
            }
        } else {
            // Adds one lazy item per entry. Compose passes each index to the content lambda built
            // by CompletedItemContent.
            items(latestCompleted.size, itemContent = CompletedItemContent(latestCompleted, accentColor, onSelectItemToDetail).content)
        }
    }
}

/**
 * Draws a horizontal row of genre chips. The callback receives two values, which HomeScreen uses
 * as the genre id and name.
 */
@Composable
fun GenreRow(
    accentColor: Int,
    genreList: ArrayList<HomeModelResponse.GenreItem>,
    onSelectItemGenre: (Int, String) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // With no genres, the row shows ten 10dp spacers: blank space instead of chips, which
        // keeps the row from collapsing during loading.
        if (genreList.isEmpty()) {
            items(10) {
                Spacer(modifier = Modifier.width(10.dp))
            }
        } else {
            //Genre List
            items(genreList.size, itemContent = GenreChipContent(genreList, accentColor, onSelectItemGenre).content)
        }
    }
}

/**
 * Builds the scrollable home page. The header and search bar are always shown. The body below is
 * chosen by the current UiResult in homeState, and the page recomposes whenever the flow emits a
 * new value.
 */
@Composable
fun HomeScreen(
    navHostController: NavHostController,
    viewModel: HomeViewModel = viewModel(),
    paginateViewModel: PaginateViewModel,
    onSelectItemToDetail: (Int) -> Unit
) {
    HandleBackPressToExit()
    // observeAsState yields null both before the LiveData has a value and when no user is set.
    // Both cases show the Person icon and "Anonymouse".
    val user = viewModel.currentUser.observeAsState().value
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything
    // else. For example, "#FF0000" gives 0xFFFF0000. That ARGB Int is reused below through
    // Color(accentColor).
    val accentColor = android.graphics.Color.parseColor(viewModel.getToken())
    // verticalScrollbar and verticalScroll read the same scrollState, so the bar follows the
    // column's scroll offset.
    Column(
        modifier = Modifier
            .verticalScrollbar(state = scrollState, color = Color(accentColor))
            .verticalScroll(scrollState)
    ) {
        Spacer(modifier = Modifier.height(15.dp))
        /*
        Header
         */
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Loads the user's photo URL asynchronously. The accent background shows behind
                // the circle while the image loads or if it has no image.
                if (user != null) {
                    AsyncImage(
                        model = user.photoUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(35.dp)
                            .background(Color(accentColor))
                    )
                } else {
                    Image(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(35.dp)
                            .background(Color(accentColor))
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text("Welcome", fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Text(
                        if (user != null) {
                            // A signed-in user without a display name is shown as "-".
                            user.displayName ?: "-"
                        } else {
                            "Anonymouse"
                        }, fontSize = 10.sp
                    )
                }
            }
            IconButton(onClick = { navHostController.navigate("settingScreen") }) {
                Icon(
                    imageVector = Icons.Filled.Settings,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = Color(accentColor)
                )
            }
        }
        //SearchBar
        SearchBar(accentColor, navHostController)
        Spacer(modifier = Modifier.height(15.dp))

        // Collected inside the Column, so each new emission recomposes this part and re-evaluates
        // the when branch below.
        val homeScreenState = viewModel.homeState.collectAsState()
        when (homeScreenState.value) {
            is UiResult.Loading -> {
                Text(
                    "Genre",
                    modifier = Modifier.padding(start = 20.dp),
                    color = TextColor,
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.title_font))
                )
                Spacer(modifier = Modifier.height(15.dp))
                // Loading passes empty lists and no-op callbacks, so every section draws its
                // placeholder form and taps do nothing.
                GenreRow(accentColor, arrayListOf()) { _, _ -> }
                Spacer(modifier = Modifier.height(15.dp))
                LatestEpisodesSection(accentColor, arrayListOf(), navHostController, viewModel) {}
                Spacer(modifier = Modifier.height(15.dp))
                PopularSeriesSection(accentColor, arrayListOf()) {}
                Spacer(modifier = Modifier.height(15.dp))
                CompletedAnimeSection(accentColor, arrayListOf(), navHostController, paginateViewModel) {}
            }

            is UiResult.OnSuccess -> {
                // The success payload is cast to HomeModelResponse. Any other data type throws
                // ClassCastException here.
                val homeData = (homeScreenState.value as UiResult.OnSuccess<*>).data as HomeModelResponse
                val pengumuman = homeData.pengumuman
                if (pengumuman != null) {
                    // Comparing with true also covers a null status, so the announcement only
                    // appears when status is explicitly true.
                    if (pengumuman.status == true) {
                        Text(
                            "Info Penting",
                            modifier = Modifier.padding(start = 20.dp),
                            color = TextColor,
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.title_font))
                        )
                        Box(modifier = Modifier.padding(horizontal = 10.dp, vertical = 15.dp)) {
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = MaterialTheme.shapes.medium,
                                color = SurfaceColor
                            ) {
                                // The announcement arrives Base64 encoded
                                val base64DecodedHtml = Base64.decode(pengumuman.message, Base64.DEFAULT)
                                // The decoded bytes are read as UTF-8 and shown as plain text, so
                                // any markup they contain is displayed literally, not rendered.
                                // Base64.decode throws IllegalArgumentException on input it cannot
                                // decode.
                                Text(
                                    String(base64DecodedHtml, Charsets.UTF_8),
                                    modifier = Modifier.padding(10.dp),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    fontFamily = FontFamily.SansSerif,
                                    lineHeight = 15.sp
                                )
                            }
                        }
                    }
                }
                //Genre List
                Text(
                    "Genre",
                    modifier = Modifier.padding(start = 20.dp),
                    color = TextColor,
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.title_font))
                )
                Spacer(modifier = Modifier.height(15.dp))
                //Genre Row
                GenreRow(accentColor, homeData.genreList) { id, name ->
                    paginateViewModel.query = name
                    // query, queryState and pageTitle are all set before navigating, so the
                    // paginate screen finds them on arrival.
                    paginateViewModel.pageTitle.value = name
                    // For example, genre id 5 gives the endpoint "api/v1/list/genres/5".
                    paginateViewModel.queryState.value =
                        "api/v1/list/genres/$id"
                    navHostController.navigate("Paginatescreen")
                }
                Spacer(modifier = Modifier.height(15.dp))
                /*
                Episode terbaru
                 */
                LatestEpisodesSection(
                    accentColor,
                    homeData.latestUpdate,
                    navHostController,
                    viewModel,
                    onSelectItemToDetail
                )
                Spacer(modifier = Modifier.height(15.dp))
                /*
                Sedang Populer
                 */
                PopularSeriesSection(
                    accentColor, homeData.popularSeries,
                    onSelectItemToDetail
                )
                Spacer(modifier = Modifier.height(15.dp))

                /*
               Anime Tamat
                */
                CompletedAnimeSection(
                    accentColor,
                    homeData.latestCompleted,
                    navHostController,
                    paginateViewModel,
                    onSelectItemToDetail
                )
            }

            is UiResult.OnError -> {
                // Keyed on a constant, so the toast shows once each time the error branch enters
                // the composition, not on every recomposition. A retry that fails again after a
                // different state shows it once more.
                LaunchedEffect(true) {
                    Toast.makeText(context, "Terjadi Kesalahan", Toast.LENGTH_LONG).show()
                }
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The retry button calls loadHome, and the new result comes back through
                    // homeState.
                    Button(
                        onClick = {
                            viewModel.loadHome()
                        },
                        colors = ButtonColors(SurfaceColor, SurfaceColor, SurfaceColor, SurfaceColor)
                    ) {
                        // ButtonColors takes container, content, disabled container and disabled
                        // content colours, here all SurfaceColor. The text colour is therefore set
                        // on the Text itself to keep the label visible.
                        Text(text = "Coba Lagi", color = Color(accentColor))
                    }
                }
            }

            else -> {}
        }
    }
}

/**
 * Draws a header with a refresh icon and a schedule link, then a wrapping grid of episode cards.
 * An empty list shows six loading cards instead.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LatestEpisodesSection(
    accentColor: Int,
    items: ArrayList<HomeModelResponse.LatestUpdate>,
    navHostController: NavHostController,
    homeViewModel: HomeViewModel,
    onSelectItemToDetail: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 23.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Episode terbaru",
                color = TextColor,
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.title_font))
            )
            // Tapping the refresh icon calls loadHome on the same HomeViewModel that HomeScreen
            // observes.
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = null,
                modifier = Modifier
                    .size(25.dp)
                    .clickable { homeViewModel.loadHome() },
                tint = Color(accentColor)
            )
        }
        //Lihat Jadwal
        Row(
            modifier = Modifier.clickable { navHostController.navigate("scheduleScreen") },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Lihat Jadwal", color = TextColor, fontSize = 10.sp)
            Icon(imageVector = Icons.Filled.ArrowForward, contentDescription = null)
        }
    }
    Spacer(modifier = Modifier.height(15.dp))
    // At most three cards per line. For example, seven episodes fill lines of 3, 3 and 1. The
    // layout isn't lazy, so every card is composed at once.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(1.dp),
        maxItemsInEachRow = 3
    ) {
        if (items.isNotEmpty()) {
            for (item in items) {
                // A null episode id is passed as 0. The card's click returns an id, which is
                // forwarded unchanged to onSelectItemToDetail.
                EpisodeCard(
                    item.title,
                    item.thumbnail,
                    item.episodeInfo?.label,
                    accentColor,
                    id = item.id ?: 0,
                    onClick = { id -> onSelectItemToDetail(id) }
                )
            }
        } else {
            // Placeholder cards use a no-op click so taps during loading do nothing.
            repeat(6) {
                EpisodeCard(color = accentColor, isLoading = true, onClick = {})
            }
        }
    }
}

/**
 * Draws the "Sedang Populer" heading and a horizontal row of popular series, or six placeholder
 * cells while the list is empty.
 */
@Composable
fun PopularSeriesSection(
    accentColor: Int,
    popularSeries: ArrayList<HomeModelResponse.PopularSeries>,
    onSelectItemToDetail: (Int) -> Unit
) {
    Text(
        "Sedang Populer",
        modifier = Modifier.padding(start = 23.dp),
        color = TextColor,
        fontSize = 20.sp,
        fontFamily = FontFamily(Font(R.font.title_font))
    )
    Spacer(modifier = Modifier.height(15.dp))
    // Items are built by index through the content lambda from PopularItemContent, which also
    // receives the detail callback.
    LazyRow(modifier = Modifier.fillMaxWidth()) {
        if (popularSeries.isEmpty()) {
            repeat(6) {
                item(content = PlaceholderItemContent(accentColor).content)
            }
        } else {
            // Popular List
            items(popularSeries.size, itemContent = PopularItemContent(popularSeries, accentColor, onSelectItemToDetail).content)
        }
    }
}

/**
 * A search entry that is not a text field: the whole row is clickable and navigates to
 * "searchScreen", where the actual search happens.
 */
@Composable
fun SearchBar(accentColor: Int, navHostController: NavHostController) {
    Spacer(modifier = Modifier.height(15.dp))
    // The 10dp horizontal padding lines the bar up with the header row above it.
    Box(
        modifier = Modifier.padding(horizontal = 10.dp)
    ) {
        // Isi dari Search Bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clickable {
                    // Navigation happens on tap only; this row keeps no query state.
                    navHostController.navigate("searchScreen")
                }
                .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 10.dp))
                .background(SurfaceColor),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading and inner spacers keep the icon 10dp from the edge and 10dp from the label.
            Spacer(modifier = Modifier.width(10.dp))
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(accentColor)
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = "Cari Anime",
                color = TextColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
