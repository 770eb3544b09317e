/*
 * A pop-up option that also removes the target destination itself from the back stack.
 */
package com.dradavel.donghub

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : Function1<PopUpToBuilder, Unit> {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
