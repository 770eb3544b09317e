package account.logout

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import B8.m_2
import A8.p_2
import Q.p0_2
import Q.Z0_2
import Q.y1_2
import theme.CardColor
import theme.IconTint

/**
 * Content for the header card. Every constructor value is passed unchanged to
 * HeaderCardInnerContent, which draws the card body.
 */
class HeaderCardContent(
    val label: String,
    val position: Int,
    val valueState: p0_2<String>,
    val maxLength: Int,
    val onTextChange: A8.l_2<String, Unit>,
    val onToggle: A8.l_2<Boolean, Unit>,
) :
    m_2<Unit>(2), p_2<Q.l_2, Int, Unit> {
    override fun invoke(composer: Q.l_2, changed: Int) {
        // The body is replaced by z() only when the masked flags equal exactly 2 and u() returns
        // true. Any other bit in the 0xb mask forces a full run.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.z()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.b
            val background = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.f_2.p(modifier, null, 3),
                j0.K_2.k,
                j0.e0_2.a
            )
            // spacing (15f) pads the outer box. It also supplies three of the four values for the
            // badge shape below; the fourth is 0f.
            val spacing = 15f
            val boxModifier = androidx.compose.foundation.layout.e_2.d(background, spacing)

            // Outer box
            composer.e(733328855)
            val boxMeasurePolicy = z.i_2.c(c0.b_2.a_2.a, false, composer, 0)
            composer.e(-1323940314)
            val boxHash = composer.E()
            val boxLocals = composer.B()
            val constructor = y0.e_2.a_2.b_4
            val boxContent = w0.w_2.a(boxModifier)
            // The same start sequence repeats for every box and column in this file: applier
            // check, t(), then o(constructor) or C(), then measure policy, locals and key hash.
            if (composer.x() !is Q.f_2) {
                J.l_2.g()
            }
            composer.t()
            if (composer.n()) {
                composer.o(constructor)
            } else {
                composer.C()
            }
            val setMeasurePolicy = y0.e_2.a_2.f_4
            y1_2.a(composer, boxMeasurePolicy, setMeasurePolicy)
            val setCompositionLocalMap = y0.e_2.a_2.e_4
            y1_2.a(composer, boxLocals, setCompositionLocalMap)
            val setCompositeKeyHash = y0.e_2.a_2.i
            if (composer.n() || composer.f() != boxHash) {
                M7.p_2.e(boxHash, composer, boxHash, setCompositeKeyHash)
            }
            G.b_2.f(0, boxContent, Z0_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val fillWidth = androidx.compose.foundation.layout.f_2.o(modifier)
            val fillElement = androidx.compose.foundation.layout.f_2.a
            val columnModifier = fillWidth.i(fillElement)

            // Column holding the card
            composer.e(-483455358)
            val columnMeasurePolicy = z.p_2.a(z.d_2.c, c0.b_2.a_2.l, composer, 0)
            composer.e(-1323940314)
            val columnHash = composer.E()
            val columnLocals = composer.B()
            val columnContent = w0.w_2.a(columnModifier)
            if (composer.x() !is Q.f_2) {
                J.l_2.g()
            }
            composer.t()
            if (composer.n()) {
                composer.o(constructor)
            } else {
                composer.C()
            }
            y1_2.a(composer, columnMeasurePolicy, setMeasurePolicy)
            y1_2.a(composer, columnLocals, setCompositionLocalMap)
            if (composer.n() || composer.f() != columnHash) {
                M7.p_2.e(columnHash, composer, columnHash, setCompositeKeyHash)
            }
            G.b_2.f(0, columnContent, Z0_2(composer), composer, 2058660585)
            J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, 60f), composer)
            val cardModifier = androidx.compose.foundation.layout.f_2.o(fillElement)
            val cardColor = CardColor
            // All four color slots get CardColor. LoginRequiredScreen fills these same slots as
            // container, content and their disabled variants, so both states look alike here.
            val colors = O.D_2(cardColor, cardColor, cardColor, cardColor)
            O.F_2.a(
                cardModifier,
                null,
                colors,
                null,
                null,
                Y.b_2.b(
                    composer,
                    -1274487680,
                    HeaderCardInnerContent(label, position, valueState, maxLength, onTextChange, onToggle)
                ),
                composer,
                196998,
                26
            )
            // These four calls mirror the four after the badge. The badge is aligned through
            // boxScope, so it has to come after them and before the final eight.
            composer.H()
            composer.I()
            composer.H()
            composer.H()

            // Icon badge
            val iconBoxModifier = androidx.compose.foundation.a_2.b(
                boxScope.b(androidx.compose.foundation.layout.e_2.d(modifier, 25f), c0.b_2.a_2.b),
                j0.K_2.i,
                F.f_2.c(spacing, spacing, spacing, 0f)
            )
            val center = c0.b_2.a_2.d
            composer.e(733328855)
            val iconBoxMeasurePolicy = z.i_2.c(center, false, composer, 6)
            composer.e(-1323940314)
            val iconBoxHash = composer.E()
            val iconBoxLocals = composer.B()
            val iconBoxContent = w0.w_2.a(iconBoxModifier)
            if (composer.x() !is Q.f_2) {
                J.l_2.g()
            }
            composer.t()
            if (composer.n()) {
                composer.o(constructor)
            } else {
                composer.C()
            }
            y1_2.a(composer, iconBoxMeasurePolicy, setMeasurePolicy)
            y1_2.a(composer, iconBoxLocals, setCompositionLocalMap)
            if (composer.n() || composer.f() != iconBoxHash) {
                M7.p_2.e(iconBoxHash, composer, iconBoxHash, setCompositeKeyHash)
            }
            G.b_2.f(0, iconBoxContent, Z0_2(composer), composer, 2058660585)
            val painter = D0.b_2.a(2131231000, composer, 0)
            val tint = IconTint
            val filter: ColorFilter
            // On API 29 and above the filter comes from j0.C_2.a.a. Older versions build a
            // PorterDuffColorFilter from the converted tint and mode. Both paths use mode 5.
            if (Build.VERSION.SDK_INT >= 29) {
                filter = j0.C_2.a.a(tint, 5)
            } else {
                val color = j0.T_2.j(tint)
                val mode = j0.l_2.b(5)
                filter = PorterDuffColorFilter(color, mode)
            }
            // The tint and mode are kept alongside the platform filter, so both build paths yield
            // an object holding the same values.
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
            // The first four calls end the badge box and the last four end the outer box, matching
            // the two sets of start calls above.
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
}
