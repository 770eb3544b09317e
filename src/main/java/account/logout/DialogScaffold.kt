package account.logout

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import theme.AppColors

/**
 * Builds an outer block containing a column with the message card, then an icon block. flags goes
 * both to ConfirmMessageCard and to the icon lookup.
 */
class DialogScaffold(
    val flags: Int,
    val buttonColor: Int,
    val iconResId: Int,
    val message: String,
    val onConfirm: () -> Unit,
    val onDismiss: (Boolean) -> Unit,
) : Function2<Q.l_2, Int, Unit> {

    override fun invoke(composer: Q.l_2, changed: Int) {
        // Only the bits in 0b1011 are compared. For example, 0b0010 and 0b0110 match but 0b0011
        // does not, and a match skips only when composer.u() is also true.
        if ((changed and 0b1011) == 0b0010 && composer.u()) {
            composer.z()
            return
        }
        val modifier = androidx.compose.ui.e_2.a_2.b
        val background = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.f_2.p(modifier, null, 3),
            j0.K_2.k,
            j0.e0_2.a
        )
        val spacing = 15f
        val paddedModifier = androidx.compose.foundation.layout.e_2.d(background, spacing)
        // The blocks opened here, at 57 and at 104 are each closed by one H, I, H, H run,
        // innermost first.
        composer.e(733328855)
        val measurePolicy = z.i_2.c(c0.b_2.a_2.a, false, composer, 0)
        composer.e(-1323940314)
        val density = composer.E()
        val firstBaselineToTop = composer.B()
        val factory = y0.e_2.a_2.b_4
        val combinedModifier = w0.w_2.a(paddedModifier)
        if (composer.x() !is Q.f_2) {
            J.l_2.g()
        }
        composer.t()
        if (composer.n()) {
            composer.o(factory)
        } else {
            composer.C()
        }
        Q.y1_2.a(composer, measurePolicy, y0.e_2.a_2.f_4)
        Q.y1_2.a(composer, firstBaselineToTop, y0.e_2.a_2.e_4)
        if (composer.n() || composer.f() != density) {
            M7.p_2.e(density, composer, density, y0.e_2.a_2.i)
        }
        G.b_2.f(0, combinedModifier, Q.Z0_2(composer), composer, 2058660585)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val state = androidx.compose.foundation.layout.f_2.o(modifier)
        val fillElement = androidx.compose.foundation.layout.f_2.a
        val alignment = state.i(fillElement)
        composer.e(-483455358)
        val factory2 = z.p_2.a(z.d_2.c, c0.b_2.a_2.l, composer, 0)
        composer.e(-1323940314)
        val density2 = composer.E()
        val firstBaselineToTop2 = composer.B()
        val headerIndex = w0.w_2.a(alignment)
        if (composer.x() !is Q.f_2) {
            J.l_2.g()
        }
        composer.t()
        if (composer.n()) {
            composer.o(factory)
        } else {
            composer.C()
        }
        Q.y1_2.a(composer, factory2, y0.e_2.a_2.f_4)
        Q.y1_2.a(composer, firstBaselineToTop2, y0.e_2.a_2.e_4)
        if (composer.n() || composer.f() != density2) {
            M7.p_2.e(density2, composer, density2, y0.e_2.a_2.i)
        }
        G.b_2.f(0, headerIndex, Q.Z0_2(composer), composer, 2058660585)
        J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, 60f), composer)
        val cardModifier = androidx.compose.foundation.layout.f_2.o(fillElement)
        val cardColor = AppColors.cardBackground
        // All four slots get the same colour, so the card background is identical across them.
        val cardColors = O.D_2(cardColor, cardColor, cardColor, cardColor)
        O.F_2.a(
            cardModifier,
            null,
            cardColors,
            null,
            null,
            Y.b_2.b(composer, -321762450, ConfirmMessageCard(message, flags, buttonColor, onConfirm, onDismiss)),
            composer,
            196998,
            26
        )
        composer.H()
        composer.I()
        composer.H()
        composer.H()
        // Icon box with rounded top corners
        val iconIndex = androidx.compose.foundation.a_2.b(
            boxScope.b(androidx.compose.foundation.layout.e_2.d(modifier, 25f), c0.b_2.a_2.b),
            j0.K_2.i,
            F.f_2.c(spacing, spacing, spacing, 0f)
        )
        val iconAlignment = c0.b_2.a_2.d
        composer.e(733328855)
        val measurePolicy2 = z.i_2.c(iconAlignment, false, composer, 6)
        composer.e(-1323940314)
        val density3 = composer.E()
        val firstBaselineToTop3 = composer.B()
        val tailIndex = w0.w_2.a(iconIndex)
        if (composer.x() !is Q.f_2) {
            J.l_2.g()
        }
        composer.t()
        if (composer.n()) {
            composer.o(factory)
        } else {
            composer.C()
        }
        Q.y1_2.a(composer, measurePolicy2, y0.e_2.a_2.f_4)
        Q.y1_2.a(composer, firstBaselineToTop3, y0.e_2.a_2.e_4)
        if (composer.n() || composer.f() != density3) {
            M7.p_2.e(density3, composer, density3, y0.e_2.a_2.i)
        }
        G.b_2.f(0, tailIndex, Q.Z0_2(composer), composer, 2058660585)
        // Kotlin evaluates shr and and left to right, so flags = 112 gives 112 shr 3 = 14, then 14
        // and 0xe = 14.
        val painter = D0.b_2.a(iconResId, composer, flags shr 3 and 0xe)
        val tint = AppColors.secondaryColor
        // Blend-mode color filters exist only from API 29; older versions use PorterDuff
        val filter: ColorFilter
        if (Build.VERSION.SDK_INT >= 29) {
            filter = j0.C_2.a.a(tint, 5)
        } else {
            val argb = j0.T_2.j(tint)
            val mode = j0.l_2.b(5)
            filter = PorterDuffColorFilter(argb, mode)
        }
        // The tint and mode 5 are passed again alongside the filter, so both branches produce the
        // same pair.
        val colorFilter = j0.y_2(tint, 5, filter)
        w.Y_2.a(
            painter,
            null,
            androidx.compose.foundation.layout.f_2.i(modifier, 80f),
            null,
            null,
            0.0f,
            colorFilter,
            composer,
            1573304,
            56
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
