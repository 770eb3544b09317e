package account.logout

import theme.AppColors

/**
 * Lays out the same rows as ConfirmMessageCard, but with fixed message text instead of a
 * parameter.
 */
class LogoutConfirmCard(
    val buttonColor: Int,
    flags: Int,
    val onConfirm: () -> Unit,
    val onDismiss: (Boolean) -> Unit,
) : Function3<z.q_2, Q.l_2, Int, Unit> {

    override fun invoke(cardScope: z.q_2, composer: Q.l_2, changed: Int) {
        // changed is tested against 0b01010001. For example, 0b00010000 matches, 0b00010001 does
        // not, and skipping also requires composer.u().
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
        // The same heading literal also appears in ConfirmMessageCard, so editing one leaves the
        // other unchanged.
        O.C2_2.b(
            "Yakin ?", null, textColor, B.e_2.p(20), null, null, L0.l_2.b, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, 3462, 0, 130994
        )
        J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, spacing), composer)
        // 390 equals 0x180 or 0x6. Unlike the ConfirmMessageCard message, no textAlign is passed
        // here.
        O.C2_2.b(
            "Ingin keluar dari akun ini ?", null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, composer, 390, 0, 131066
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
        val cornerRadius = 50f
        val confirmShape = F.f_2.b(cornerRadius)
        val weighted = rowScope.a(modifier, true)
        val roundedShape = O.w_2(
            j0.T_2.b(buttonColor),
            j0.T_2.b(buttonColor),
            j0.T_2.b(buttonColor),
            j0.T_2.b(buttonColor)
        )
        // Reuse the remembered click handler unless a callback changed
        composer.e(511388516)
        // or evaluates both sides, so composer.K(onDismiss) runs even when composer.K(onConfirm)
        // returns true.
        val callbacksChanged = composer.K(onConfirm) or composer.K(onDismiss)
        var roundedConfirmClick = composer.f()
        val empty = Q.l_2.a_2.a
        // The Q.l_2.a_2.a sentinel from composer.f() also forces a new LogoutConfirmAction.
        if (callbacksChanged || roundedConfirmClick === empty) {
            roundedConfirmClick = LogoutConfirmAction(onConfirm, onDismiss)
            composer.D(roundedConfirmClick)
        }
        composer.H()
        O.B_2.a(
            roundedConfirmClick as () -> Unit, weighted, false, confirmShape, roundedShape, null, null, null, null,
            ButtonContents.logoutConfirmButtonContent, composer, 805306368, 484
        )
        J.l_2.a(androidx.compose.foundation.layout.f_2.m(modifier, spacing), composer)
        val dismissShape = F.f_2.b(cornerRadius)
        val modifier3 = rowScope.a(modifier, true)
        val dismissColor = AppColors.secondaryColor
        val dismissColors = O.w_2(dismissColor, dismissColor, dismissColor, dismissColor)
        composer.e(1157296644)
        // Only onDismiss is checked because LogoutDismissAction captures nothing else.
        val dismissChanged = composer.K(onDismiss)
        var roundedDismissClick = composer.f()
        if (dismissChanged || roundedDismissClick === empty) {
            roundedDismissClick = LogoutDismissAction(onDismiss)
            composer.D(roundedDismissClick)
        }
        composer.H()
        O.B_2.a(
            roundedDismissClick as () -> Unit, modifier3, false, dismissShape, dismissColors, null, null, null, null,
            ButtonContents.logoutCancelButtonContent, composer, 805330944, 484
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
