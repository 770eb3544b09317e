/*
 * Lays out the body of a confirm dialog: a fixed question, the caller's message, and a row of two
 * equal-width buttons. The confirm button takes its color from the packed ARGB Int buttonColor,
 * and the dismiss button takes its color from the theme. Each button gets a click handler object
 * built from the caller's callbacks.
 */
package account.logout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * "Yakin ?" with the message, then Ya (onConfirm, then hide) and Tidak (hide).
 */
@Composable
fun ConfirmMessageCard(
    message: String,
    buttonColor: Int,
    onConfirm: () -> Unit,
    onDismiss: (Boolean) -> Unit,
) {
    val spacing = 15.dp
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = spacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 60dp top gap keeps the heading below the icon badge that DialogScaffold overlaps
        // onto the card's top edge.
        Spacer(modifier = Modifier.height(60.dp))
        val textColor = AppColors.textColor
        Text("Yakin ?", color = textColor, fontSize = 20.sp, fontFamily = FontFamily.SansSerif)
        Spacer(modifier = Modifier.height(spacing))
        Text(message, color = textColor, textAlign = TextAlign.Center)
        Spacer(modifier = Modifier.height(spacing))
        // Both buttons have weight 1, so they split the width left after the 15dp spacer equally:
        // in a 300dp row each is 142.5dp wide.
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 20.dp)) {
            // buttonColor fills all four slots, while the dismiss colours use
            // AppColors.secondaryColor.
            Button(
                onClick = remember(onConfirm, onDismiss) { ConfirmClickAction(onConfirm, onDismiss) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(50.dp),
                colors = ButtonColors(Color(buttonColor), Color(buttonColor), Color(buttonColor), Color(buttonColor)),
                content = DialogButtonComposables.yesButtonLambda
            )
            Spacer(modifier = Modifier.width(spacing))
            val dismissColor = AppColors.secondaryColor
            // remember keyed on onDismiss reuses the handler across recompositions and builds a
            // new one only when a different callback instance is passed; the confirm handler above
            // is keyed the same way on both callbacks.
            Button(
                onClick = remember(onDismiss) { DismissClickAction(onDismiss) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(50.dp),
                colors = ButtonColors(dismissColor, dismissColor, dismissColor, dismissColor),
                content = DialogButtonComposables.noButtonLambda
            )
        }
    }
}
