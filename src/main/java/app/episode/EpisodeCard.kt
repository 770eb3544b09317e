/*
 * Renders one downloaded video as a tappable row. The row shows a thumbnail read from the file at
 * downloadModel.path, the title, the episode number, a quality badge tinted with cardColor, and a
 * red label that triggers onDelete. A tap anywhere else in the row passes the whole model to
 * onClick, while the label handles its own tap and calls onDelete with no argument. The composable
 * keeps no state of its own, so every value comes from its parameters on each composition.
 */
package app.episode

import android.media.ThumbnailUtils
import android.provider.MediaStore
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dimens.scaledDp
import app.model.DownloadModel
import theme.GradientColor

@Composable
fun EpisodeCard(
    cardColor: Int,
    downloadModel: DownloadModel,
    onClick: (DownloadModel) -> Unit,
    onDelete: () -> Unit,
) {
    // The video file is read here to build the thumbnail, and this runs again on every
    // recomposition because it is not wrapped in remember. createVideoThumbnail may return null,
    // for example for a corrupt or unsupported file, and that case is handled below by drawing no
    // image.
    val bitmap = ThumbnailUtils.createVideoThumbnail(
        downloadModel.path,
        MediaStore.Images.Thumbnails.MINI_KIND
    )
    // The same value sets the outer margin, the thumbnail corner radius and both spacers, so
    // changing it changes all of them together.
    val padding = 10.dp
    Row(
        modifier = Modifier
            .padding(padding)
            .clickable {
                onClick.invoke(downloadModel)
            }
            .fillMaxWidth()
            .height(scaledDp(90)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The thumbnail area is fixed at 70 by 90 scaled dp. The clip rounds the corners of both
        // the image and the shade drawn over it.
        Box(
            modifier = Modifier
                .width(scaledDp(70))
                .height(scaledDp(90))
                .clip(RoundedCornerShape(padding))
        ) {
            // When the bitmap is null, only the shade is drawn in the box. ContentScale.Crop fills
            // the box and cuts off whatever spills over the edges.
            bitmap?.asImageBitmap()?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
            // Shade over the lower part of the thumbnail
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .fillMaxWidth()
                    .height(scaledDp(40))
                    .background(
                        brush = Brush.verticalGradient(
                            0f to Color.Transparent,
                            1f to GradientColor,
                            startY = 0f,
                            endY = 100f
                        )
                    )
            )
        }
        Spacer(modifier = Modifier.width(padding))
        // weight(1f) gives this column all the width left after the thumbnail and spacer, so a
        // long title is cut with an ellipsis after two lines instead of widening the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = downloadModel.title,
                fontSize = 15.sp,
                fontFamily = FontFamily.SansSerif,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(padding))
            Text(
                text = "Eps ${downloadModel.episode}",
                fontSize = 13.sp,
                fontFamily = FontFamily.SansSerif,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(modifier = Modifier.height(padding))
            // SpaceEvenly leaves equal gaps before, between and after the quality badge and the
            // delete label.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The four CardColors arguments set the container, content, disabled container and
                // disabled content colours, and all of them use cardColor. The Int is read as
                // ARGB, so 0xFF2196F3.toInt() gives opaque blue, but a value with no alpha bits
                // such as 0x2196F3 is fully transparent. The Text inside sets its own white
                // colour, so the content colour is not what it shows.
                Card(
                    shape = RoundedCornerShape(5.dp),
                    colors = CardColors(
                        Color(cardColor),
                        Color(cardColor),
                        Color(cardColor),
                        Color(cardColor)
                    )
                ) {
                    Text(
                        text = downloadModel.quality,
                        modifier = Modifier.padding(horizontal = 5.dp, vertical = 3.dp),
                        color = Color.White, fontSize = 13.sp,
                        fontFamily = FontFamily.SansSerif,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                Card(
                    shape = RoundedCornerShape(5.dp),
                    colors = CardColors(Color.Red, Color.Red, Color.Red, Color.Red)
                ) {
                    // clickable is placed before padding, so the 5 by 3 dp padding is part of the
                    // touch target. Being the inner clickable, it takes the tap, so the row's
                    // onClick does not also fire.
                    Text(
                        text = "Hapus",
                        modifier = Modifier
                            .clickable { onDelete.invoke() }
                            .padding(horizontal = 5.dp, vertical = 3.dp),
                        color = Color.White, fontSize = 13.sp,
                        fontFamily = FontFamily.SansSerif,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
