/*
 * Draws the report dialog body. A padded Box holds a column with a spacer and a card, then an icon
 * badge aligned to the top centre that is painted over the card's top edge. Inside the card,
 * ReportReasonCard is built and then invoked with the card's ColumnScope through the trailing
 * (this). Because reason is a MutableState owned by the caller, a change made in the card is what
 * the caller sees.
 */
package account.logout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dradavel.donghub.R
import theme.cardBackground
import theme.IconTint

/**
 * Content of the report dialog. Every value is passed unchanged to the card body, ReportReasonCard,
 * which draws the reasons and buttons.
 */
@Composable
fun ReportDialogContent(
    label: String,
    position: Int = 0,
    reason: MutableState<String>,
    themeColor: Int,
    onReport: (String) -> Unit,
    onDismiss: (Boolean) -> Unit,
) {
    // spacing (15) pads the outer box. It also supplies three of the four values for the badge
    // shape below; the fourth is 0.
    val spacing = 15.dp
    // wrapContentHeight sizes the Box to the spacer, card and padding, so the dialog grows with
    // the card's content.
    Box(modifier = Modifier.wrapContentHeight().background(Color.Transparent, RectangleShape).padding(spacing)) {
        // Column holding the card
        Column(modifier = Modifier.fillMaxWidth()) {
            // Starts the card 60dp down. The badge spans 25dp to 105dp from the top (25dp padding
            // plus an 80dp image), so its lower 45dp overlaps the card.
            Spacer(modifier = Modifier.height(60.dp))
            // All four color slots get cardBackground, so the enabled and disabled states look alike.
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardColors(cardBackground, cardBackground, cardBackground, cardBackground),
                content = { ReportReasonCard(label, position, reason, themeColor, onReport, onDismiss)(this) }
            )
        }
        // Icon badge
        Box(
            modifier = Modifier.padding(25.dp)
                .align(Alignment.TopCenter)
                .background(Color.White, RoundedCornerShape(spacing, spacing, spacing, 0.dp)),
            contentAlignment = Alignment.Center
        ) {
            // SrcIn keeps the drawable's shape but replaces its colours with IconTint. With a null
            // content description, accessibility services skip the image.
            Image(
                painter = painterResource(R.drawable.ic_report_badge),
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                colorFilter = ColorFilter.tint(IconTint, BlendMode.SrcIn)
            )
        }
    }
}
