/*
 * Renders one dated group of watch history as a Compose column: a relative-age heading worked out
 * from the group's date, then one row per item. Each row shows the item's clock time, a cropped
 * thumbnail under a bottom gradient, its title, episode number, position/length text and a
 * progress slider. A tap on a row calls onClick with that item, and a tap on its trash icon calls
 * onDelete. Before formatting, each row rewrites the item's runningTime and maxTime in place, so
 * rendering changes the item objects passed in.
 */
package app.episode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradavel.donghub.R
import app.model.HistoryModelResponse
import dimens.scaledDp
import dimens.scaledSp
import ui.slider.Slider
import ui.slider.SegmentedSliderDefaults
import theme.GradientColor
import theme.GreyColor
import coil.compose.AsyncImage
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@Composable
fun HistoryGroup(
    color: Int,
    parentItems: HistoryModelResponse.ParentItems,
    onClick: (HistoryModelResponse.Items) -> Unit,
    onDelete: (HistoryModelResponse.Items) -> Unit
    )
{
    Column(Modifier.wrapContentHeight()) {
    Spacer(Modifier.height(25.dp))
    // The group date must be text in yyyy-MM-dd form; any other string, including "null" from a
    // null date, makes LocalDate.parse throw during composition.
    val dateAPI = LocalDate.parse(parentItems.date.toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    val dateNow =  LocalDate.now()
    // Whole days from the group date to today; a date in the future gives a negative count and so
    // lands in the first branch.
    val durasiHari = ChronoUnit.DAYS.between(dateAPI, dateNow)
    var dateHistory = ""
    // Thresholds are tested in order, so each branch covers the days from the previous bound up to
    // its own; for example, 10 days gives the one-week label and 29 days the one-month label.
    if (durasiHari < 1) { dateHistory = "Hari Ini" }
    else if (durasiHari < 2) { dateHistory = "Kemarin" }
    else if (durasiHari < 7) { dateHistory = "$durasiHari hari lalu" }
    else if (durasiHari < 14) { dateHistory = "1 minggu lalu" }
    else if (durasiHari < 21) { dateHistory = "2 minggu lalu" }
    else if (durasiHari < 28) { dateHistory = "3 minggu lalu" }
    else if (durasiHari < 31) { dateHistory = "1 bulan lalu" }
    else if (durasiHari < 365) {
        // Counts whole calendar months rather than days divided by 30, so a gap of roughly 31 to
        // 59 days can still read as 1 month, and 364 days gives at most 11.
        val durasiBulan = ChronoUnit.MONTHS.between(dateAPI, dateNow)
        dateHistory = "$durasiBulan bulan lalu"
    }
    else { dateHistory = dateAPI.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) }
    Text(text = dateHistory, fontSize = 18.scaledSp)

    Spacer(Modifier.height(25.dp))
    // Items are drawn in list order, each followed by a 10 dp gap.
    parentItems.items.forEach { item ->
        Row(
            Modifier
                .clickable { onClick(item) }
                .fillMaxWidth()
                .height(90.scaledDp)) {
            Column(
                Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(Modifier.height(10.dp))
                Icon(painter = painterResource(id = R.drawable.baseline_access_time_24),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.LightGray)
                Spacer(Modifier.height(5.dp))
                // A local copy, so the reformatted clock time never replaces the item's own
                // createdAt; a null value shows "-".
                var createdAt = item.createdAt
                createdAt?.let {
                    // The input is read as yyyy-MM-dd HH:mm:ss in the default time zone, and only
                    // hour and minute are kept, so a value ending in 14:05:30 shows 14:05.
                    val formatTime: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val formatClock: DateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    formatClock.timeZone = TimeZone.getDefault()
                    // An unparseable timestamp is shown as it came
                    val dateTime: Date? = try { formatTime.parse(it) } catch (e: ParseException) { null }
                    if (dateTime != null) {
                        createdAt = formatClock.format(dateTime)
                    }
                }
                Text(text = createdAt ?: "-", fontSize = 10.scaledSp, fontFamily = FontFamily.SansSerif)
            }
            Spacer(Modifier.width(10.dp))
            Box(
                Modifier
                    .width(70.scaledDp)
                    .height(90.scaledDp)
                    .clip(RoundedCornerShape(10.dp))) {
                // The gradient box is declared after the image, so it draws on top of the
                // thumbnail's lower 40 scaled dp and fades into GradientColor.
                AsyncImage(model = item.image, contentDescription = null, contentScale = ContentScale.Crop)
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(40.scaledDp)
                        .background(Brush.verticalGradient(0f to Color.Transparent, 1f to GradientColor, startY = 100f)))
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                Text(text = item.title ?: "-", fontSize = 15.sp, fontFamily = FontFamily.SansSerif,
                    overflow = TextOverflow.Ellipsis, maxLines = 2)
                Spacer(Modifier.height(10.dp))
                Text(text = "Eps ${item.number}", fontSize = 13.sp, fontFamily = FontFamily.SansSerif,
                    overflow = TextOverflow.Ellipsis, maxLines = 2)
                // These two lines change the item itself: null, empty or the literal text "null"
                // become "0", so toLong and toFloat below fail only on other non-numeric text.
                if (item.runningTime == "null" || item.runningTime == null || item.runningTime!!.isEmpty()) { item.runningTime = "0" }
                if (item.maxTime == "null" || item.maxTime == null || item.maxTime!!.isEmpty()) { item.maxTime = "0" }
                val runningMinute = item.runningTime?.let {
                    val minutes = it.toLong()
                    // The value is in milliseconds and is shown as minutes : seconds, with the
                    // seconds taken within the minute; for example, 125000 gives "02 : 05".
                    String.format("%02d : %02d",
                        TimeUnit.MILLISECONDS.toMinutes(minutes),
                        TimeUnit.MILLISECONDS.toSeconds(minutes) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(minutes))
                    )
                }
                val maxMinute = item.maxTime?.let {
                    val duration = it.toLong()
                    String.format("%02d : %02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                    )
                }
                // Both parts are non-null here because of the normalization above, giving text
                // such as "02 : 05/24 : 00".
                Text(text = "$runningMinute/$maxMinute", fontSize = 11.sp, fontFamily = FontFamily.SansSerif,
                    overflow = TextOverflow.Ellipsis, maxLines = 2)
                // Positions below one millisecond count as the start; a missing length falls back to 1
                val progress = if ((item.runningTime?.toFloat() ?: 0f) < 1f) 0f else item.runningTime?.toFloat()
                // A length below 1 ms becomes 1, so the range 1..max is never reversed; a zero
                // position then lies below the range's lower bound of 1.
                val max = if ((item.maxTime?.toFloat() ?: 0f) < 1f) 1f else item.maxTime?.toFloat()
                // The slider is display only: value changes go to a listener that ignores them,
                // and the buffered value is fixed at 0.
                Slider(
                    value = progress ?: 0f,
                    bufferedValue = 0f,
                    valueRange = 1f..max!!,
                    onValueChange = NoOpFloatCallback,
                    colors = SegmentedSliderDefaults.colors(Color(color), GreyColor),
                    dimensions = SegmentedSliderDefaults.dimensions()
                )
            }
            // The trash icon has its own clickable, separate from the row's, and passes the same
            // item to onDelete.
            Icon(painter = painterResource(id = R.drawable.baseline_delete_24),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onDelete(item) })
        }
        Spacer(Modifier.height(10.dp))
    }
    }
}
