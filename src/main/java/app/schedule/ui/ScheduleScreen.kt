package app.schedule.ui

import android.graphics.Color.parseColor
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewModelScope
import account.logout.drawVerticalScrollbar
import app.episode.EpisodeCard
import app.model.ListDaysModel
import dimens.scaledDp
import dimens.scaledSp
import theme.AccentColor
import theme.BackgroundColor
import theme.SelectedTextColor
import theme.SubtitleColor
import com.dradavel.donghub.R
import app.di.UiResult
import com.dradavel.donghub.core.rememberKeyedLazyListState
import com.dradavel.donghub.ui.presentation.screen.schedule.ScheduleViewModel
import kotlinx.coroutines.launch

@Composable
fun ScheduleScreen(
    scheduleViewModel: ScheduleViewModel,
    navController: androidx.navigation.NavController,
    onSelectItem: (Int) -> Unit
) {
    val context = LocalContext.current

    Box(modifier = Modifier.fillMaxSize()) {
        val scheduleState = scheduleViewModel.scheduleState.collectAsState()

        when (scheduleState.value) {
            is UiResult.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = AccentColor)
                }
            }
            is UiResult.OnSuccess -> {
                ScheduleContent(scheduleViewModel, onSelectItem)
            }
            is UiResult.OnError -> {
                // State.value is not a stable property, so the `is` check above does not
                // smart-cast and an explicit cast is needed.
                val errorMessage = (scheduleState.value as UiResult.OnError).message

                // Keyed on a constant, so the toast shows once each time the error branch enters
                // composition, not again on recomposition or when the message changes.
                LaunchedEffect(true) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                }

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Button(
                        onClick = {
                            scheduleViewModel.viewModelScope.launch {
                                scheduleViewModel.updateSchedule()
                            }
                        }
                    ) {
                        Text(text = "Retry")
                    }
                }
            }
            else -> {}
        }

        // Drawn after the content inside the Box so it stays on top of the scrolling list; the
        // list's 120dp leading spacer keeps the first day clear of it.
        ScheduleHeader()
    }

    BackHandler {
        navController.popBackStack()
    }
}

@Composable
fun ScheduleHeader() {
    AndroidView(
        factory = WaveHeaderFactory,
        modifier = Modifier.height(80.scaledDp).padding(0.dp)
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.app_logo),
            contentDescription = null,
            tint = AccentColor
        )
        Spacer(modifier = Modifier.width(12.scaledDp))
        Text(
            text = "Jadwal Tayang",
            fontSize = 20.scaledSp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif
        )
    }
}

@Composable
fun ScheduleContent(scheduleViewModel: ScheduleViewModel, onSelectItem: (Int) -> Unit) {
    val listDaysModel = scheduleViewModel.days
    val scope = rememberCoroutineScope()
    rememberLazyListState()
    val listState = rememberKeyedLazyListState("schedule_screen")
    // parseColor throws IllegalArgumentException if the view model returns an unparseable color
    // string.
    val headerColor = parseColor(scheduleViewModel.getToken())

    Row(modifier = Modifier.fillMaxSize().padding(horizontal = 5.dp)) {
        LazyColumn(
            modifier = Modifier.weight(1f).drawVerticalScrollbar(listState, Color(headerColor)),
            state = listState
        ) {
            item {
                Spacer(modifier = Modifier.height(120.scaledDp))
            }
            // Keys must be unique within a LazyColumn, so two days with the same name would crash
            // the list.
            items(listDaysModel, key = { it.name }) { day ->
                DaySection(
                    color = headerColor,
                    listDaysModel = day,
                    modifier = Modifier.fillMaxWidth(),
                    onSelectItem = onSelectItem
                )
            }
        }

        // Day tabs: tapping one scrolls the list to that day
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 5.dp)
                .width(80.scaledDp)
        ) {
            // Same height as the list's leading spacer, so the first tab lines up with the first
            // day section.
            Spacer(modifier = Modifier.height(120.scaledDp))
            listDaysModel.forEachIndexed { index, day ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            scope.launch {
                                scheduleViewModel.selectDay(index)
                                // Index 0 of the list is the top spacer item, so day index n sits
                                // at list position n + 1; tapping the third tab (index 2) scrolls
                                // to item 3.
                                listState.animateScrollToItem(index + 1)
                            }
                        }
                        .padding(vertical = 5.dp)
                ) {
                    Text(
                        text = day.name,
                        modifier = Modifier
                            .background(
                                color = if (day.isSelected == true) Color(headerColor) else BackgroundColor,
                                shape = RoundedCornerShape(
                                    topStart = 10.scaledDp,
                                    topEnd = 10.scaledDp,
                                    bottomEnd = 10.scaledDp,
                                    bottomStart = 0.scaledDp
                                )
                            )
                            .padding(horizontal = 15.scaledDp, vertical = 10.scaledDp)
                            .fillMaxWidth(),
                        color = if (day.isSelected == true) SelectedTextColor else AccentColor,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DaySection(color: Int, listDaysModel: ListDaysModel, modifier: Modifier, onSelectItem: (Int) -> Unit) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(text = listDaysModel.name, color = Color(color), fontSize = 20.scaledSp)
        Spacer(modifier = Modifier.width(10.scaledDp))
        // A null items list shows the literal "null" as the count, while an empty one shows 0.
        Text(
            text = "(${listDaysModel.items?.size?.toString() ?: "null"} Anime)",
            color = SubtitleColor,
            fontSize = 13.scaledSp
        )
    }
    Spacer(modifier = Modifier.height(15.scaledDp))
    FlowRow(
        modifier = Modifier.fillMaxWidth().padding(1.scaledDp),
        maxItemsInEachRow = 2
    ) {
        // A null items list renders no cards.
        listDaysModel.items?.forEach { item ->
            EpisodeCard(item.title, item.image, item.info?.text, parseColor("#ffffff"), false) {
                // A null id is reported to the caller as 0.
                onSelectItem(item.id ?: 0)
            }
        }
    }
}
