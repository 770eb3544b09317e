/*
 * Renders a full-screen onboarding welcome page. An outer column painted with the caller's color
 * holds a weighted, centered block with an image, a greeting and the app name, followed by a
 * footer with credit text, a heart icon and a version label. All text uses AccentColor, and the
 * two upper texts size their fonts through scaledSp.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dradavel.donghub.R
import dimens.scaledSp
import theme.AccentColor

@Composable
fun WelcomeScreen(backgroundColor: Int) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(backgroundColor))
    ) {
        // weight(1f) gives this block all the height the footer leaves over, so its content is
        // centered in the space above the footer rather than on the whole screen.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.ic_onboard1),
                contentDescription = null,
                modifier = Modifier.size(130.dp)
            )

            Text(
                text = "Selamat Datang, di",
                fontSize = scaledSp(23),
                color = AccentColor,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = stringResource(R.string.app_name),
                fontSize = scaledSp(20),
                color = AccentColor
            )
        }

        // Footer with credits and version
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = "Dibuat Dengan",
                    color = AccentColor
                )

                // The heart is tinted red no matter what AccentColor is, and its 18dp size keeps
                // it close to the height of the text beside it.
                Icon(
                    painter = painterResource(R.drawable.ic_baseline_favorite_24),
                    tint = Color.Red,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
            Text(
                text = "Oleh Example Labs",
                color = AccentColor
            )

            Spacer(modifier = Modifier.height(15.dp))

            Text(
                text = "Version 5.3",
                color = AccentColor
            )
            // This bottom spacer lifts the footer 80dp above the screen's lower edge.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
