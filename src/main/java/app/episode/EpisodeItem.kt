/*
 * Shows one episode from a detail response as a rounded row, with its number on the left and the
 * age of createdAt on the right. The age is given in the largest whole unit that is positive:
 * years, then months, days, hours and minutes. It is computed during composition against the
 * current clock, so it only changes when the item recomposes. A tap passes the episode id to
 * onClick.
 */
package app.episode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.DetailModelResponse
import app.theme.ItemBackgroundColor
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

@Composable
fun EpisodeItem(
    episode: DetailModelResponse.Episode,
    onClick: (Int) -> Unit,
) {
    val padding = 5.dp
    Box(
        modifier = Modifier
            .padding(vertical = padding)
            .clickable {
                // A null id is sent as 0, so the callback cannot tell a missing id from a real id
                // of 0.
                onClick.invoke(episode.id ?: 0)
            }
    ) {
        // Corner radii run topStart, topEnd, bottomEnd, bottomStart, so only the bottom-left
        // corner is square. The background is set before the 10dp padding, so the colour also
        // fills the inset.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(ItemBackgroundColor, RoundedCornerShape(15.dp, 15.dp, 15.dp, 0.dp))
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) takes the leftover width and pushes the age text to the right end. The
            // age text keeps its natural width through wrapContentWidth.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(padding)
            ) {
                Text(
                    text = "Episode ${episode.number}",
                    fontSize = 13.sp,
                    fontFamily = FontFamily.SansSerif
                )
            }
            Text(
                text = run {
                    val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                    // createdAt must match the pattern exactly, with a space separator; a value
                    // with a "T" separator throws DateTimeParseException. A null createdAt shows
                    // "-". Both times are zone-less, so createdAt is read as device local time.
                    val timePublish = LocalDateTime.parse(episode.createdAt ?: return@run "-", format)
                    // now() uses the device's default zone, which matches how the zone-less
                    // createdAt is read.
                    val timeNow = LocalDateTime.now();
                    // ChronoUnit.between counts only whole units and drops any remainder. The
                    // checks run from the largest unit down and return the first positive count.
                    // For example, 1 year 11 months gives YEARS 1 and stops at "1 tahun lalu",
                    // while 11 months 29 days gives YEARS 0 and then MONTHS 11.
                    val years: Long = ChronoUnit.YEARS.between(timePublish, timeNow)
                    if (years > 0) {
                        return@run if (years == 1L) "$years tahun lalu" else "$years tahun lalu"
                    }

                    val month: Long = ChronoUnit.MONTHS.between(timePublish, timeNow)
                    if (month > 0) {
                        return@run if (month == 1L) "$month bulan lalu" else "$month bulan lalu"
                    }

                    val day: Long = ChronoUnit.DAYS.between(timePublish, timeNow)
                    if (day > 0) {
                        return@run if (day == 1L) "$day hari lalu" else "$day hari lalu"
                    }

                    val hour: Long = ChronoUnit.HOURS.between(timePublish, timeNow)
                    if (hour > 0) {
                        return@run if (hour == 1L) "$hour jam lalu" else "$hour jam lalu"
                    }

                    val minute: Long = ChronoUnit.MINUTES.between(timePublish, timeNow)
                    // Zero or less covers an age under one minute, and also a createdAt in the
                    // future, where every count above is negative. Both cases show "baru saja".
                    if (minute <= 0) {
                        "baru saja"
                    } else {
                        if (minute == 1L) "$minute menit lalu" else "$minute menit lalu"
                    }
                },
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(padding),
                fontSize = 13.sp
            )
        }
        // The divider is aligned to the bottom of the Box, so it lies over the row's lower edge.
        // Its 18dp end padding stops it short of the right edge.
        HorizontalDivider(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 18.dp),
            thickness = 2.dp
        )
    }
}
