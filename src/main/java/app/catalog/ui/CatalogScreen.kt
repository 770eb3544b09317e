/*
 * Shows the anime catalog and switches its body on the view model's catalogState: a spinner while
 * loading, the lettered list on success, and a one-time toast plus a retry button on error. The
 * wave header and title are drawn last in the same Box, so they sit on top, and both the list and
 * the letter tabs start with an 80.sdp spacer to keep their first entries clear of it. Each
 * section is a letter followed by its items, and tapping an item passes its id to onSelectItem,
 * with a null id sent as 0. The tabs beside the list share its LazyListState and jump the list to
 * the matching section, and the back button is swallowed by the empty action.
 */
package app.catalog.ui

import android.graphics.Color as AndroidColor
import android.widget.Toast
import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import coil.compose.AsyncImage
import com.dradavel.donghub.R
import app.di.UiResult
import com.dradavel.donghub.core.rememberKeyedLazyListState
import com.dradavel.donghub.core.rememberSavedScrollState
import com.dradavel.donghub.ui.presentation.screen.catalog.CatalogViewModel
import account.logout.drawVerticalScrollbar
import app.model.ListItemsByAlphabet
import dimens.sdp
import dimens.ssp
import kotlinx.coroutines.launch
import theme.ContentColor
import theme.HeaderColor

/**
 * Screen katalog anime
 */
@Composable
fun CatalogScreen (
    catalogViewModel: CatalogViewModel,
    onSelectItem: (Int)->Unit
) {

    // ambil context dari compose
    val context = LocalContext.current

    // Box stacks its children in order, so whatever the state branch draws lies underneath the
    // title added at the end.
    Box(Modifier.fillMaxSize()) {

        // collectAsState recomposes this screen on every new value of catalogState, which re-runs
        // the when below and swaps the branch shown.
        val catalogState = catalogViewModel.catalogState.collectAsState()

        // mencatat status dari request
        when (catalogState.value) {
            // ketika memulai request anime
            is UiResult.Loading -> {
                // Filling the whole screen lets contentAlignment centre the spinner, rather than
                // leave it at the top-left under the header.
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // tampilkan loading
                    CircularProgressIndicator(color = ContentColor)
                }
            }
            // ketika request berhasil
            is UiResult.OnSuccess -> {
                // tampilkan konten katalog
                CatalogContent(catalogViewModel, onSelectItem)
            }
            // ketika pengiriman request gagal
            is UiResult.OnError -> {

                // atasi pesan error
                // dengan memberikan pesan ke pengguna
                val message = (catalogState.value as UiResult.OnError).message
                // The key is the constant true, so the toast shows once each time this branch
                // enters composition. If the state leaves OnError and comes back, the branch
                // re-enters and the toast shows again. A new message while the state stays OnError
                // gives no new toast.
                LaunchedEffect(true) {
                    Toast.makeText(
                        context,
                        message,
                        Toast.LENGTH_LONG
                    ).show()
                }

                // Centred full-screen container, so the retry button is the only control shown
                // after a failed request.
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // refresh button
                    // bertujuan untuk memanggil ulang request
                    Button(
                        onClick = {
                            catalogViewModel.viewModelScope.launch {
                                // Launched in the view model's own scope rather than a composition
                                // scope, so the call keeps running even if this branch leaves
                                // composition once the state changes.
                                catalogViewModel.getCatalog()
                            }
                        },
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Refresh,
                            contentDescription = null
                        )
                    }
                }
            }
            // ketika proses request anime belum dimulai atau reset
            else -> {}
        }

        // The header and title go last so they are drawn above the content. The content does not
        // shift down on its own, which is why the list adds its own top spacers.
        CatalogTitle()
    }

    // tombol back tidak melakukan apa-apa di screen ini
    BackHandler(onBack = EmptyAction)
}

/**
 * Konten judul dari Screen Catalog*/
@Composable
fun CatalogTitle () {

    // header dengan background gelombang
    AndroidView(
        factory = WaveHeaderFactory,
        modifier = Modifier
            .height(80.sdp)
            .padding(0.dp)
    )

    // bagian judul
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,

        ) {

        // icon untuk judul
        Icon(
            painter = painterResource(R.drawable.ic_round_menu_book_24),
            tint = ContentColor,
            contentDescription = null
        )

        // Fixed gap between the book icon and the title text in the centred row.
        Spacer(modifier = Modifier.width(12.sdp))

        // text judul
        Text(text = "Katalog Anime",
            fontSize = 20.ssp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif
        )
    }

}

/**
 * Bagian List yang berisi Alphabet dan konten dari alfabet.
 * */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AlphabetList(
    listItemsByAlphabet: ListItemsByAlphabet,
    modifier: Modifier,
    onSelectItem: (Int) -> Unit
) {

    // spasi secara vertikal
    Spacer(modifier = Modifier.height(20.sdp))
    // menampilkan item alphabet
    Text(
        listItemsByAlphabet.alphabet,
        modifier,
        color = ContentColor,
        fontSize = 20.ssp
    )

    // spasi
    Spacer(modifier = Modifier.height(15.sdp))

    // konten
    FlowRow (Modifier.fillMaxWidth().padding(1.sdp), maxItemsInEachRow = 1) {

        // konten list anime dari alphabet
        listItemsByAlphabet.items.forEach { item ->

            // anime item
            Row(modifier = Modifier
                .clickable(onClick = {
                    // memberi tahu aksi ketika item di klik
                    onSelectItem(item.id ?: 0)
                })
                .fillMaxWidth()
                .padding(vertical = 13.dp),
                verticalAlignment = Alignment.CenterVertically) {

                // gambar anime
                AsyncImage(
                    model = item.image,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.sdp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )

                // Gap between the round, cropped cover image and the title, which is cut to two
                // lines with an ellipsis.
                Spacer(modifier = Modifier.width(8.sdp))

                // judul anime
                Text(item.title ?: "",
                    fontSize = 13.ssp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }

    }
}

/**
 * Konten katalog
 * berisi kategori Alphabet dan juga berisi anime,
 * sesuai dengan Alphabet
 * */
@Composable
fun CatalogContent(
    model: CatalogViewModel,
    onSelectItem: (Int)-> Unit
) {

    // This scope is tied to CatalogContent's composition and is used only to run the suspend
    // scroll calls from the tab clicks. It is cancelled when the content leaves the screen.
    val scope = rememberCoroutineScope()
    // The one list state is shared by the LazyColumn, its scrollbar and the tab clicks, so a jump
    // from a tab also moves the scrollbar.
    var listState = rememberKeyedLazyListState("catalog_screen")
    // Separate scroll state for the letter tab column, which scrolls on its own when there are
    // more tabs than fit on screen.
    val scrollState = rememberSavedScrollState("catalog_screen")
    // The string from getToken is parsed as an Android colour string and then wrapped into a
    // Compose Color for the scrollbar. parseColor throws IllegalArgumentException for a string it
    // cannot read.
    val scrollbarColor = AndroidColor.parseColor(model.getToken())

    // The Row measures the tab column first. weight(1f) then gives the list all the width left
    // over, so the tabs are never squeezed.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp)){

        // The list shows one spacer item and then one item per section. That order is the index
        // scheme the tab clicks rely on.
        LazyColumn(
            Modifier
                .weight(1f)
                .drawVerticalScrollbar(listState, Color(scrollbarColor))
                .padding(end = 8.sdp),
            state = listState
        ) {

            // ruang untuk header judul
            item {
                // This header spacer is lazy item 0, so every section sits at its own list index
                // plus one.
                Spacer(modifier = Modifier.height(80.sdp))
            }

            // Keys must be unique in a LazyColumn, and Compose throws on a duplicate, so no two
            // sections in mutableSections may share an alphabet value.
            items(model.mutableSections, key = { it.alphabet }) { section ->
                AlphabetList(section, Modifier, onSelectItem)
            }

        }

        // daftar alphabet untuk berpindah ke bagian list
        Column (
            Modifier
                .wrapContentSize()
                .verticalScroll(scrollState)
        ) {

            // Same 80.sdp height as the list's header spacer, so the first tab starts below the
            // title too.
            Spacer(modifier = Modifier.height(80.sdp))

            // forEachIndexed walks mutableSections in the same order as the LazyColumn items, so a
            // tab's index maps to the matching list section.
            model.mutableSections.forEachIndexed { index, section ->
                Box(
                    Modifier
                        .wrapContentSize()
                        .clickable {
                            scope.launch {
                                // The +1 skips the header spacer. For example, tapping the third
                                // tab (index 2) scrolls to lazy item 3, which is the third
                                // section. scrollToItem jumps at once, with no animation.
                                listState.scrollToItem(index + 1)
                            }
                        }
                        .padding(vertical = 5.dp)
                ) {
                    // RoundedCornerShape takes top-start, top-end, bottom-end and bottom-start in
                    // that order, so each letter badge has a square bottom-left corner.
                    Text(text = section.alphabet,
                        modifier = Modifier
                            .background(
                                HeaderColor,
                                RoundedCornerShape(10.sdp, 10.sdp, 10.sdp, 0.sdp)
                            )
                            .padding(15.sdp, 10.sdp),
                        color = ContentColor,
                        fontFamily = FontFamily.SansSerif)
                }
            }

        }
    }

}
