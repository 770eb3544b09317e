/*
 * Builds the logout confirmation body as an object that is itself a composable function: callers
 * construct it with colors and callbacks, then call it to emit the UI. Inside, a Box draws its
 * children in declaration order, so the card column is painted first and the icon badge on top of
 * it. The class keeps no state of its own. What it shows depends only on its constructor values
 * and the theme colors it reads.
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dradavel.donghub.R
import theme.accentColor
import theme.cardBackground

/**
 * Dialog layout: a card with LogoutConfirmCard, plus an icon badge that overlaps the card's top
 * edge. The constructor values other than count go straight to LogoutConfirmCard.
 */
class  LogoutConfirmDialog(
    
    val buttonColor: Int,
    val count: Int = 0,
    val onConfirm: () -> Unit,
    val onDismiss: (Boolean) -> Unit,

    ) : @Composable () -> Unit {

    /**
     * Emits the layout straight into the caller's composition. The outer 15dp padding leaves a
     * transparent margin around both the card and the badge.
     */
    @Composable
    override fun invoke() {

        // A Box stacks its children in declaration order, which is why the badge, declared last,
        // is drawn above the card rather than under it.
        Box(
            Modifier.wrapContentSize().background(Color.Transparent).padding(15.dp)
        ) {

            // wrapContentHeight makes the column exactly as tall as the spacer plus the card, so
            // the whole Box grows with whatever LogoutConfirmCard puts inside.
            Column(
                modifier = Modifier.wrapContentHeight().fillMaxWidth()
            ) {

                // Moves the card down 60dp. The badge is 25dp padding plus an 80dp image, so it
                // spans 25dp to 105dp from the top, and the card starts at 60dp. That leaves 45dp
                // of overlap.
                Spacer(modifier = Modifier.height(60.dp))
                // The same cardBackground value fills every CardColors slot, so the card's
                // appearance never depends on an enabled state.
                Card(
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    colors = CardColors(cardBackground, cardBackground, cardBackground, cardBackground),
                    content = {
                        LogoutConfirmCard(
                            buttonColor,
                            onConfirm,
                            onDismiss
                        )
                    }
                )

            }

            // Icon badge drawn over the top edge of the card
            Box(
                modifier = Modifier.padding(25.dp)
                    .align(Alignment.TopCenter)
                    .background(Color.White, RoundedCornerShape(15.dp, 15.dp, 15.dp, 0.dp)),
                contentAlignment = Alignment.Center
            ) {

                // The badge is decorative only, so there is no content description. The image is
                // tinted with accentColor whatever colours the drawable has.
                Image(
                    painter = painterResource(id = R.drawable.ic_logout_badge),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    colorFilter = ColorFilter.tint(accentColor)
                )

            }

        }

    }


}
