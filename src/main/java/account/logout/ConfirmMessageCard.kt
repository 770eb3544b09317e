package account.logout

import theme.AppColors

/**
 * Fills the card with a heading, the caller's message, and a row holding confirm and dismiss
 * buttons.
 */
class ConfirmMessageCard(
    val message: String,
    val flags: Int,
    val buttonColor: Int,
    val onConfirm: () -> Unit,
    val onDismiss: (Boolean) -> Unit,
) : Function3<z.q_2, Q.l_2, Int, Unit> {

    override fun invoke(cardScope: z.q_2, composer: Q.l_2, changed: Int) {
        // changed is tested against 0b01010001. For example, 0b00010000 matches but 0b00010001
        // does not, and skipping also requires composer.u().
        if ((changed and 0b01010001) == 0b0010000 && composer.u()) {
            composer.z()
            return
        }
        val modifier = androidx.compose.ui.e_2.a_2.b
        val fillElement = androidx.compose.foundation.layout.f_2.a
        val state = androidx.compose.foundation.layout.f_2.o(fillElement)
        val spacing = 15f
        val horizontalMeasureSpec = androidx.compose.foundation.layout.e_2.f(state, spacing, 0.0f, 2)
        val alignment = c0.b_2.a_2.m
        composer.e(-483455358)
        val factory = z.p_2.a(z.d_2.c, alignment, composer, 48)
        composer.e(-1323940314)
        val density = composer.E()
        val firstBaselineToTop = composer.B()
        val factory2 = y0.e_2.a_2.b_4
        val combinedModifier = w0.w_2.a(horizontalMeasureSpec)
        if (composer.x() !is Q.f_2) {
            J.l_2.g()
        }
        composer.t()
        if (composer.n()) {
            composer.o(factory2)
        } else {
            composer.C()
        }
        Q.y1_2.a(composer, factory, y0.e_2.a_2.f_4)
        Q.y1_2.a(composer, firstBaselineToTop, y0.e_2.a_2.e_4)
        if (composer.n() || composer.f() != density) {
            M7.p_2.e(density, composer, density, y0.e_2.a_2.i)
        }
        G.b_2.f(0, combinedModifier, Q.Z0_2(composer), composer, 2058660585)
        J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, 60f), composer)
        val textColor = AppColors.textColor
        O.C2_2.b(
            "Yakin ?", null, textColor, B.e_2.p(20), null, null, L0.l_2.b, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 3462, 0, 130994
        )
        J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, spacing), composer)
        val textAlign = R0.h_2(3)
        // This parses as (flags and 0xe) or 0x180. flags = 6 gives 6 or 384 = 390, the constant
        // LogoutConfirmCard passes for its fixed message.
        val messageChanged = flags and 0xe or 0x180
        O.C2_2.b(
            message, null, textColor, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0, null, null,
            composer, messageChanged, 0, 130554
        )
        J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, spacing), composer)
        val padding = androidx.compose.foundation.layout.e_2.g(fillElement, 0.0f, 0.0f, 0.0f, 20f, 7)
        composer.e(693286680)
        val policy = z.z0_2.a(z.d_2.a, c0.b_2.a_2.i, composer, 0)
        composer.e(-1323940314)
        val density3 = composer.E()
        val firstBaselineToTop2 = composer.B()
        val index = w0.w_2.a(padding)
        if (composer.x() !is Q.f_2) {
            J.l_2.g()
        }
        composer.t()
        if (composer.n()) {
            composer.o(factory2)
        } else {
            composer.C()
        }
        Q.y1_2.a(composer, policy, y0.e_2.a_2.f_4)
        Q.y1_2.a(composer, firstBaselineToTop2, y0.e_2.a_2.e_4)
        if (composer.n() || composer.f() != density3) {
            M7.p_2.e(density3, composer, density3, y0.e_2.a_2.i)
        }
        G.b_2.f(0, index, Q.Z0_2(composer), composer, 2058660585)
        val rowScope = z.B0_2.a
        // Both button shapes are built from this single radius.
        val cornerRadius = 50f
        val confirmShape = F.f_2.b(cornerRadius)
        val weighted = rowScope.a(modifier, true)
        // buttonColor fills all four slots through j0.T_2.b, while the dismiss colours below use
        // AppColors.secondaryColor without conversion.
        val roundedShape = O.w_2(
            j0.T_2.b(buttonColor),
            j0.T_2.b(buttonColor),
            j0.T_2.b(buttonColor),
            j0.T_2.b(buttonColor)
        )
        // Reuse the remembered click handler unless a callback changed
        composer.e(511388516)
        // Unlike ||, or always evaluates both sides, so composer.K(onDismiss) runs even when the
        // first check returns true.
        val callbacksChanged = composer.K(onConfirm) or composer.K(onDismiss)
        var confirmClick = composer.f()
        val empty = Q.l_2.a_2.a
        // A fresh ConfirmAction is also built when composer.f() returns the Q.l_2.a_2.a sentinel,
        // not only on a reported change.
        if (callbacksChanged || confirmClick === empty) {
            confirmClick = ConfirmAction(onConfirm, onDismiss)
            composer.D(confirmClick)
        }
        composer.H()
        O.B_2.a(
            confirmClick as () -> Unit, weighted, false, confirmShape, roundedShape, null, null, null, null,
            ButtonContents.confirmButtonContent, composer, 805306368, 484
        )
        J.l_2.a(androidx.compose.foundation.layout.f_2.m(modifier, spacing), composer)
        val dismissShape = F.f_2.b(cornerRadius)
        val weighted2 = rowScope.a(modifier, true)
        val dismissColor = AppColors.secondaryColor
        val dismissColors = O.w_2(dismissColor, dismissColor, dismissColor, dismissColor)
        composer.e(1157296644)
        // Only onDismiss is checked because it is the only value DismissAction receives.
        val dismissChanged = composer.K(onDismiss)
        var dismissClick = composer.f()
        if (dismissChanged || dismissClick === empty) {
            dismissClick = DismissAction(onDismiss)
            composer.D(dismissClick)
        }
        composer.H()
        O.B_2.a(
            dismissClick as () -> Unit, weighted2, false, dismissShape, dismissColors, null, null, null, null,
            ButtonContents.cancelButtonContent, composer, 805330944, 484
        )
        composer.H()
        composer.I()
        composer.H()
        composer.H()
        composer.H()
        composer.I()
        composer.H()
        composer.H()
    }
}
