/*
 * Draws one pill-shaped choice in a horizontal lazy list of labeled choices. Each entry is a label
 * with a selected flag. The selected entry gets a border and text in the color held by
 * selectedState. Tapping hands this item's index to SelectChoiceAction.
 */
package app.settings.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.DefaultTextColor
import com.dradavel.donghub.ui.presentation.screen.setting.SettingViewModel
import androidx.compose.material3.Text

class ChoiceItemContent(
    private val items: List<Pair<String, Boolean>>,
    private val selectedState: MutableState<Int>,
    private val viewModel: SettingViewModel
) {
    /**
     * The scope argument is never read. The entry is found by index alone, so index must be within
     * items.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (label, isSelected) = items[index]
        // selectedState holds the color as an Int, and reading it here recomposes the item when it
        // changes.
        val selectedColor by selectedState
        val borderColor = if (isSelected) Color(selectedColor) else Color.Transparent
        Box(modifier = Modifier.padding(horizontal = 5.dp)) {
            Box(modifier = Modifier
                .wrapContentSize()
                .border(1.dp, borderColor, RoundedCornerShape(50))) {
                // clickable comes before the inner padding, so the whole padded pill reacts to
                // taps, while the outer 5.dp gap does not.
                Text(
                    text = label,
                    modifier = Modifier
                        .clickable(onClick = SelectChoiceAction(viewModel, index))
                        .wrapContentSize()
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    color = if (isSelected) Color(selectedColor) else DefaultTextColor,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
