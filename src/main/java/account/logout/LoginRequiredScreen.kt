/*
 * Shows a centered login prompt: an image, a bold white message and a full-width card used as a
 * button. Tapping the card runs NavigateToOnBoardingAction, which navigates to onBoardingScreen
 * and pops the current route inclusively, so the prompt does not stay on the back stack. The
 * card's inner content comes from LoginCardComposables.loginCardLambda.
 */
package account.logout

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dradavel.donghub.R

/**
 * buttonColor is a packed ARGB Int, turned into a Color below; navHostController is only used when
 * the card is tapped.
 */
@Composable
fun LoginRequiredScreen(
    buttonColor: Int,
    navHostController: NavHostController
) {
    // spacing (15) is the column padding and also the button's corner radius.
    val spacing = 15.dp
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The column wraps its content, so the Box centers the whole group and Arrangement.Top
        // only orders the children inside it.
        Column(
            modifier = Modifier.padding(horizontal = spacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(painterResource(R.drawable.login_required), contentDescription = null, modifier = Modifier.size(130.dp))
            // The same 10dp gap is placed above and below the message.
            Spacer(modifier = Modifier.height(10.dp))
            // With fontSize 20.sp and lineHeight 30.sp, wrapped lines get 10sp of extra spacing
            // each.
            Text(
                "Harap Login Untuk Menggunakan Fitur Ini",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp
            )
            Spacer(modifier = Modifier.height(10.dp))
            // buttonColor fills all four slots, so the disabled state looks the same as the
            // enabled one; the click action is attached through the modifier.
            val color = Color(buttonColor)
            // Because clickable sits on the modifier after fillMaxWidth, the whole card width is
            // the tap target.
            Card(
                modifier = Modifier.fillMaxWidth().clickable(onClick = NavigateToOnBoardingAction(navHostController)),
                shape = RoundedCornerShape(spacing),
                colors = CardColors(color, color, color, color),
                content = LoginCardComposables.loginCardLambda
            )
        }
    }
}
