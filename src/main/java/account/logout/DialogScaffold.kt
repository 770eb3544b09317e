/*
 * Builds a confirm dialog from a card holding ConfirmMessageCard and a white icon badge over the
 * card's top edge. The outer Box draws its children in order, so the badge, declared second,
 * paints above the card. Colors, icon, message and callbacks pass straight through.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * A confirm dialog body: the card with the message and Ya/Tidak, and the icon badge overlapping
 * its top edge.
 */
@Composable
fun DialogScaffold(
    buttonColor: Int,
    iconResId: Int,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: (Boolean) -> Unit,
) {
    val spacing = 15.dp
    Box(modifier = Modifier.wrapContentHeight().background(Color.Transparent, RectangleShape).padding(spacing)) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The card starts 60dp down and the badge starts 25dp down and is 80dp tall. The badge
            // therefore overlaps the card by 45dp and ends at 105dp, just above the heading that
            // the card's own 60dp gap places at 120dp.
            Spacer(modifier = Modifier.height(60.dp))
            val cardColor = AppColors.cardBackground
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardColors(cardColor, cardColor, cardColor, cardColor),
            ) {
                ConfirmMessageCard(message, buttonColor, onConfirm, onDismiss)
            }
        }
        Box(
            modifier = Modifier.padding(25.dp)
                .align(Alignment.TopCenter)
                .background(Color.White, RoundedCornerShape(spacing, spacing, spacing, 0.dp)),
            contentAlignment = Alignment.Center
        ) {
            // SrcIn tinting keeps the icon's shape from its alpha but paints it wholly in the
            // secondary color.
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                colorFilter = ColorFilter.tint(AppColors.secondaryColor, BlendMode.SrcIn)
            )
        }
    }
}
