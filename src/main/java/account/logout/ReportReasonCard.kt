/*
 * Renders the report dialog body as a composable function object: a label, three radio options and
 * two buttons, laid out in a full-width, centred Column. The caller owns the MutableState reason,
 * which holds the chosen option text. Each radio button is selected when reason.value equals its
 * fixed string, and clicking it writes that same string through a Set...Message callback. Compose
 * then recomposes and the selection moves. Submit reads reason at click time, passes it to
 * onReport and then calls onDismiss(false), while Cancel only calls onDismiss(false).
 */
package account.logout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.accentColor
import theme.textColor

/**
 * reason must already be set by the caller. If its value matches none of the three option strings,
 * no radio button shows as selected and Submit reports that value unchanged.
 */
class ReportReasonCard(
    
    val label: String,
    val position: Int,
    val reason: MutableState<String>,
    val themeColor: Int,
    val onReport: (String) -> Unit,
    val onDismiss: (Boolean) -> Unit,

    ) : @Composable (ColumnScope) -> Unit {

    /**
     * Compose calls this as the content of a ColumnScope, and it reads reason.value during
     * composition. When an option callback writes reason, Compose recomposes and the selected
     * flags are recomputed.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {

        // Horizontal padding of 15dp keeps the label and rows off the dialog edges. Centring
        // mainly affects the label, since the rows fill the width.
        Column(
            modifier = Modifier.fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    horizontal = 15.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The 60dp top gap sits before the label.
            Spacer(modifier = Modifier.height(60.dp))

            Text(
                text = label,
                color = textColor,
            )

            Spacer(modifier = Modifier.height(15.dp))

            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        vertical = 0.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // themeColor is read as an ARGB Int for the selected colour. The other three
                // slots use textColor.
                RadioButton(

                    selected = reason.value == "Konten tidak bisa dibuka / Link Rusak",

                    onClick =
                        remember(reason) {
                            // remember keyed on reason keeps one callback object across
                            // recompositions and builds a new one only if a different state object
                            // is passed in. The string it writes must equal the one compared in
                            // selected just above, or this button never shows as selected.
                            SetBrokenLinkMessage(
                                reason
                            )
                        },

                    colors =
                        RadioButtonColors(Color(themeColor), textColor, textColor, textColor),

                )

                // This is the visible text for the first option. It is separate from the compared
                // value, although both currently hold the same string.
                Text(
                    text = "Konten tidak bisa dibuka / Link Rusak",
                    color = textColor,
                )



            }

            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        vertical = 0.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                RadioButton(

                    selected = reason.value == "DMCA Owner",

                    onClick =
                        remember(reason) {
                            // Writes exactly "DMCA Owner", the value compared in selected above.
                            // The two strings must change together.
                            SetDmcaOwnerMessage(
                                reason
                            )
                        },

                    colors =
                        RadioButtonColors(Color(themeColor), textColor, textColor, textColor),

                )

                Text(
                    text = "DCMA Owner",
                    color = textColor,
                )



            }

            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        vertical = 0.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                RadioButton(

                    selected = reason.value == "Konten tidak layak untuk ditampilkan",

                    onClick =
                        remember(reason) {
                            // Writes the same string that selected compares against just above.
                            // Editing only one of them leaves this option unselectable.
                            SetNotSuitableMessage(
                                reason
                            )
                        },

                    colors =
                        RadioButtonColors(Color(themeColor), textColor, textColor, textColor),

                )

                Text(
                    text = "Konten tidak layak untuk ditampilkan",
                    color = textColor,
                )



            }

            // The 15dp gap separates the last option row from the button row.
            Spacer(modifier = Modifier.height(15.dp))

            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        bottom = 20.dp,
                    ),
            ) {

                // Submit hands the chosen reason to onReport, then closes through
                // onDismiss(false). The remember keys cover every captured value, so the handler
                // never holds a stale callback.
                Button(

                    onClick =
                        remember(onReport, reason, onDismiss) {
                            // The reason is read when the button is clicked, not when the handler
                            // is created. If the user never picks an option, onReport gets the
                            // caller's initial value.
                            SubmitAndDismiss(
                                onReport,
                                reason,
                                onDismiss
                            )
                        },

                    modifier = Modifier.weight(1f),

                    shape = RoundedCornerShape(50.dp),

                    colors = ButtonColors(Color.White, Color.White, Color.White, Color.White),

                    content =
                        DialogButtonComposables.reportButtonLambda

                )

                // Both buttons use weight(1f), so they split the row width left after this 15dp
                // gap equally.
                Spacer(modifier = Modifier.width(15.dp))

                // Cancel closes through onDismiss(false) without calling onReport, so no
                // reason is reported.
                Button(

                    onClick =
                        remember(onDismiss) {
                            // Keyed only on onDismiss, because DismissCallback captures nothing
                            // else.
                            DismissCallback(
                                onDismiss
                            )
                        },

                    modifier = Modifier.weight(1f),

                    shape = RoundedCornerShape(50.dp),

                    colors = ButtonColors(accentColor, accentColor, accentColor, accentColor),

                    content =
                        DialogButtonComposables.cancelButtonLambda

                )






            }
        }
    }

}
