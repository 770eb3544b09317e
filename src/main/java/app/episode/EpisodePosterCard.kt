/*
 * Draws one episode poster card in one of two forms chosen by isLoading: a grey shimmering
 * placeholder, or the loaded card with a network poster, optional badge, episode label and
 * two-line title. Both forms use the caller's modifier, the same 130-high image box and the same 5
 * spacer, so swapping placeholder for card keeps the layout steady. Colour comes in as a packed
 * ARGB Int and is used for the badge background and, when highlightEpisode is true, the episode
 * label text.
 */
package app.episode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import dimens.scaledDp
import dimens.scaledSp
import account.logout.rememberShimmerBrush
import account.logout.shimmer
import image.NetworkImage
import theme.EpisodeBackgroundColor
import theme.EpisodeTextColor
import theme.GradientColor
import theme.NewBadgeTextColor
import theme.PlaceholderColor

// Card with a poster image, optional "New" badge, episode label and title.
// While loading it shows a shimmering placeholder instead.
@Composable
fun EpisodeCard(
    title: String? = "",
    imageUrl: String? = "",
    episode: String? = "",
    color: Int,
    isNew: Boolean = true,
    highlightEpisode: Boolean = true,
    modifier: Modifier = Modifier.width(scaledDp(99)).padding(scaledDp(3)),
    isLoading: Boolean = false,
    id: Int = 0,
    onClick: (Int) -> Unit
) {
    // isLoading defaults to false. The placeholder branch reads none of title, imageUrl, episode,
    // id or onClick. The default modifier gives a 99-wide card with 3 padding; a caller's own
    // modifier replaces it entirely, as the home rows do with width 99 and start padding 15 or 10.
    if (isLoading) {
        // Placeholder layout
        Column(modifier = modifier) {
            // The 130 image height and the 5 spacer below match the loaded card.
            Box(
                modifier = Modifier
                    .height(scaledDp(130))
                    .background(PlaceholderColor, RoundedCornerShape(scaledDp(10)))
            ) {
                // Fills the 130-high box, so the shimmer covers the whole image area drawn grey
                // with rounded corners beneath it.
                Box(modifier = Modifier.fillMaxSize().shimmer())
            }
            Spacer(modifier = Modifier.height(scaledDp(5)))
            // Box stacks its children, so the shimmering bar is drawn over the grey bar of the
            // same size.
            Box {
                // The grey bar is 15 high and spans the card width, taking the place of the title
                // text.
                Box(
                    modifier = Modifier
                        .height(scaledDp(15))
                        .fillMaxWidth()
                        .background(PlaceholderColor, RoundedCornerShape(10.dp, 10.dp, 10.dp, 10.dp))
                )
                // Same 15 height and full width as the bar above, so the shimmer lines up exactly
                // over it.
                Box(
                    modifier = Modifier
                        .height(scaledDp(15))
                        .fillMaxWidth()
                        .shimmer(10, 10, 10, 10)
                )
            }
        }
    } else {
        // Only the loaded card is clickable; the callback gets this card's id, not its data.
        Column(modifier = modifier.clickable { onClick(id) }) {
            // Clipping keeps the image, badge and gradient inside the rounded corners.
            Box(
                modifier = Modifier
                    .height(scaledDp(130))
                    .clip(RoundedCornerShape(scaledDp(10)))
            ) {
                // Shimmer stays until the image has loaded
                val showShimmer = remember { mutableStateOf(true) }
                // onSuccess is the only place that clears showShimmer, so if the image never loads
                // the shimmer background stays behind it.
                NetworkImage(
                    imageUrl ?: "",
                    Modifier
                        .fillMaxSize()
                        .background(rememberShimmerBrush(showShimmer.value)),
                    onSuccess = { showShimmer.value = false }
                )
                // The badge is declared after the image, so it is drawn on top of it.
                if (isNew) {
                    // isNew defaults to true, so callers must pass false to hide the badge, as the
                    // home rows do. Background comes before padding, so the coloured area includes
                    // the padding; only the bottom-end corner is rounded because the clipped image
                    // box already rounds the top-start corner.
                    Text(
                        text = "New",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .background(Color(color), RoundedCornerShape(bottomEnd = scaledDp(10)))
                            .padding(horizontal = scaledDp(3), vertical = scaledDp(5)),
                        color = NewBadgeTextColor,
                        fontSize = scaledSp(10)
                    )
                }
                // The null-or-empty check lets episode be used as a non-null String below; with no
                // episode, neither the gradient nor the label is drawn.
                if (!episode.isNullOrEmpty()) {
                    // Fade behind the episode label
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(scaledDp(40))
                            .background(
                                Brush.verticalGradient(
                                    0f to Color.Transparent,
                                    1f to GradientColor,
                                    endY = 100f
                                )
                            )
                    )
                    // Numeric episodes are shown as "Eps N", anything else as is
                    val episodeLabel = episode.replace(Regex("[.,]"), "").toIntOrNull()?.let { "Eps $it" } ?: episode
                    // Dots and commas are stripped before parsing, so "1.5" shows as "Eps 15" and
                    // "1,000" as "Eps 1000"; a value such as "SP" is shown unchanged.
                    Text(
                        text = episodeLabel,
                        modifier = Modifier
                            .background(
                                EpisodeBackgroundColor,
                                RoundedCornerShape(topEnd = scaledDp(10), bottomEnd = scaledDp(10))
                            )
                            .align(Alignment.BottomStart)
                            .padding(horizontal = scaledDp(8), vertical = scaledDp(2)),
                        color = if (highlightEpisode) Color(color) else EpisodeTextColor,
                        fontSize = scaledSp(9),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // Same 5 gap as the placeholder, keeping the title in the same place in both forms;
            // the title Text sets no colour, so it takes the ambient default.
            Spacer(modifier = Modifier.height(scaledDp(5)))
            // A null title shows as empty text; longer titles are cut to two lines with an
            // ellipsis.
            Text(
                text = title ?: "",
                fontSize = scaledSp(10),
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = scaledSp(15),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
