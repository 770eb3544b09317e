package app.schedule.ui

import dimens.scaledDp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.ButtonTextColor

/**
 * Storage for singleton instances of @Composable lambdas which are referred to by
 * other code in the project and thus require a stable identity.
 */
internal object ComposableSingletons {
    /**
     * A fixed-height spacer item, kept as one instance so the lambda's identity stays stable
     * across recompositions.
     */
    internal val itemContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(scaledDp(80)))
    }

    /**
     * Label for the error button, drawn in ButtonTextColor.
     */
    internal val errorButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Terjadi Kesalahan, Silahkan Coba Lagi",
            color = ButtonTextColor
        )
    }
}
