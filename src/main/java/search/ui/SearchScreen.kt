/*
 * Draws the search screen: a back button, a query field, and below them a result area picked from
 * the view model's searchState. Each non-empty edit launches loadSearch in the view model's scope,
 * which replaces searchState with Loading and then with OnSuccess or OnError. The screen reads
 * that state when it recomposes and shows a spinner, a two-column grid of cards, a no-results
 * message or an error message. Tapping a card hands its id to onSelectItem.
 */
package search.ui

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.di.UiResult
import app.model.SearchModelResponse
import com.dradavel.donghub.ui.presentation.screen.search.SearchViewModel
import androidx.navigation.NavHostController
import app.episode.EpisodeCard
import dimens.scaledDp
import dimens.scaledSp
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import theme.AccentColor
import theme.BackgroundColor
import theme.SecondaryColor
import theme.TextColor

/**
 * 検索画面
 * */
@Composable
fun SearchContent(
    model: SearchViewModel = hiltViewModel(),
    navController: NavHostController,
    onSelectItem: (Int) -> Unit,
){

    // Held by remember, so the text survives recompositions but, not being rememberSaveable, is
    // lost if the composable leaves composition or the activity is recreated.
    var query by remember { mutableStateOf("") }
    // The search started by the latest edit; the next edit cancels it.
    var searchJob by remember { mutableStateOf<Job?>(null) }
    // Parses the token string as a color, such as "#RRGGBB", into an ARGB Int that every card
    // receives; Color.parseColor throws IllegalArgumentException for a string it does not
    // recognize, and this runs on each recomposition.
    val primaryColor = Color.parseColor(model.getToken())

    // Reads whichever flow the property holds at this recomposition; a flow assigned later by
    // loadSearch is only seen when this line runs again.
    val searchState = model.searchState

    // May be null when no keyboard controller is available, hence the safe call in the Next
    // action.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Stacks the back button, spacer, field and result area top to bottom over the full screen.
    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundColor)
    ) {
        // Pops the navigation back stack, returning to whatever destination opened this screen.
        IconButton(onClick = { navController.popBackStack() }, content = ComposableSingletons.backIconContent)

        Spacer(modifier = Modifier.height(scaledDp(15)))

        // The field is controlled: it shows only what onValueChange writes back into query, and
        // the Next key hides the keyboard instead of moving focus.
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                if (query.length > 0) {
                    // Each non-empty edit cancels the search of the edit before and starts its own,
                    // so only the latest query sets the state. Clearing the field starts none, so
                    // old results stay.
                    searchJob?.cancel()
                    // The job lives in the view model's scope, so it is tied to the view model's
                    // lifetime rather than to this composable.
                    searchJob = model.viewModelScope.launch {
                        // For example, typing "na" then "nar" starts job A, then cancels it and
                        // starts job B; if A's request is still running, its cancellation is
                        // rethrown in loadSearch, so only B writes the result.
                        loadSearch(model, query)
                    }
                }
            },

            modifier = Modifier.fillMaxWidth().padding(horizontal = scaledDp(20)).padding(top = scaledDp(10)),
            textStyle = TextStyle(fontFamily = FontFamily.SansSerif),
            placeholder = ComposableSingletons.placeholderContent,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { keyboardController?.hide() }),
            shape = RoundedCornerShape(scaledDp(25)),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AccentColor, unfocusedTextColor = AccentColor,
                focusedContainerColor = SecondaryColor, unfocusedContainerColor = SecondaryColor,
                cursorColor = AccentColor, focusedBorderColor = SecondaryColor, unfocusedBorderColor = SecondaryColor
            )
        )

        // Read on each recomposition, since loadSearch assigns a new flow rather than
        // emitting into the existing one.
        val result = searchState.collectAsState().value

        // Loading, OnSuccess and OnError each draw their own content; any other result draws
        // nothing below the field.
        when (result){
            is UiResult.Loading -> {
                // Centered horizontally across the full width, at the top of the space left under
                // the field.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = AccentColor)
                }
            }

            is UiResult.OnSuccess<*> -> {
                // The cast checks only that data is a List at runtime; the element type is not
                // checked here.
                val anime_result = result.data as List<SearchModelResponse>

                // A successful search with no matches returns an empty list, which shows this
                // message instead of an empty grid.
                if (anime_result.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Pencarian Tidak DiTemukan",
                            color = TextColor,
                            fontSize = scaledSp(15),
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // Always two columns whatever the screen width, so five results fill three
                    // rows, the last holding one card.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.padding(top = scaledDp(10)),
                        contentPadding = PaddingValues(scaledDp(5))
                    ){
                        // Each card gets the result's title, image and latest episode number,
                        // which is null when the result has no latest entry.
                        items(anime_result){ anime ->
                            EpisodeCard(
                                anime.title,
                                anime.image,
                                anime.latest?.number,
                                primaryColor,
                                false,
                                false
                            ) {
                                // A result without an id passes 0 to onSelectItem, so the caller
                                // has to handle 0.
                                onSelectItem.invoke(anime.id ?: 0)
                            }
                        }
                    }
                }
            }

            is UiResult.OnError -> {
                // Shown when loadSearch hits a non-200 status or catches an exception other than
                // cancellation.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the exception path hands loadSearch a message; the non-200 path calls
                    // OnError with no argument, so it shows the fallback text when that leaves
                    // message null.
                    Text(
                        text = result.message ?: "Terjadi Kesalahan, Silahkan Coba Lagi",
                        color = TextColor,
                        fontSize = scaledSp(15),
                        textAlign = TextAlign.Center
                    )
                }
            }
            else->{}
        }
    }

}
