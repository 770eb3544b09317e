package account.logout

import O.C2_2
import Q.Z0_2
import Q.y1_2

/**
 * Full-screen centered prompt with an image, a fixed message and a button. The button's click
 * action is NavigateToOnBoardingAction.
 */
fun LoginRequiredScreen(
    buttonColor: Int,
    changed: Int,
    composer: Q.l_2,
    navHostController: d3.M_2
) {
    // Unlike GoogleSignIn and OneTapSignIn, changed is never checked here, so every call runs the
    // full body.
    val composerImpl = composer.r(-2016367145)
    val modifier = androidx.compose.ui.e_2.a_2.b
    val fillMaxSize = androidx.compose.foundation.layout.f_2.b
    val center = c0.b_2.a_2.d

    // Outer box
    composerImpl.e(733328855)
    val boxMeasurePolicy = z.i_2.c(center, false, composerImpl, 6)
    composerImpl.e(-1323940314)
    val boxHash = composerImpl.P
    val boxLocals = composerImpl.Q()
    val constructor = y0.e_2.a_2.b_4
    val boxContent = w0.w_2.a(fillMaxSize)
    val applier = composerImpl.a
    if (applier !is Q.f_2) {
        J.l_2.g()
    }
    composerImpl.t()
    if (composerImpl.O) {
        composerImpl.o(constructor)
    } else {
        composerImpl.C()
    }
    val setMeasurePolicy = y0.e_2.a_2.f_4
    y1_2.a(composerImpl, boxMeasurePolicy, setMeasurePolicy)
    val setCompositionLocalMap = y0.e_2.a_2.e_4
    y1_2.a(composerImpl, boxLocals, setCompositionLocalMap)
    val setCompositeKeyHash = y0.e_2.a_2.i
    if (composerImpl.O || composerImpl.f() != boxHash) {
        Q.n_2.a(boxHash, composerImpl, boxHash, setCompositeKeyHash)
    }
    i3.a_2.d(0, boxContent, Z0_2(composerImpl), composerImpl, 2058660585)
    val centerHorizontally = c0.b_2.a_2.m
    val spacing = 15f
    // spacing (15f) is the column padding and is also the value passed to F.f_2.b for the button.
    val columnModifier = androidx.compose.foundation.layout.e_2.f(modifier, spacing, 0.0f, 2)

    // Centered column
    composerImpl.e(-483455358)
    val columnMeasurePolicy = z.p_2.a(z.d_2.c, centerHorizontally, composerImpl, 48)
    composerImpl.e(-1323940314)
    val columnHash = composerImpl.P
    val columnLocals = composerImpl.Q()
    val columnContent = w0.w_2.a(columnModifier)
    if (applier !is Q.f_2) {
        J.l_2.g()
    }
    composerImpl.t()
    if (composerImpl.O) {
        composerImpl.o(constructor)
    } else {
        composerImpl.C()
    }
    y1_2.a(composerImpl, columnMeasurePolicy, setMeasurePolicy)
    y1_2.a(composerImpl, columnLocals, setCompositionLocalMap)
    if (composerImpl.O || composerImpl.f() != columnHash) {
        Q.n_2.a(columnHash, composerImpl, columnHash, setCompositeKeyHash)
    }
    i3.a_2.d(0, columnContent, Z0_2(composerImpl), composerImpl, 2058660585)
    w.Y_2.a(
        D0.b_2.a(2131231157, composerImpl, 0),
        null,
        androidx.compose.foundation.layout.f_2.i(modifier, 130f),
        null,
        null,
        0.0f,
        null,
        composerImpl,
        440,
        120
    )
    // The same 10f gap is placed above and below the message.
    val gap = 10f
    J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, gap), composerImpl)
    val textColor = j0.K_2.f
    val fontWeight = L0.A_2.j
    val fontSize = B.e_2.p(20)
    // A lineHeight of 30 on a font size of 20 gives line spacing of 1.5 times the text size.
    val lineHeight = B.e_2.p(30)
    C2_2.b(
        "Harap Login Untuk Menggunakan Fitur Ini",
        null,
        textColor,
        fontSize,
        null,
        fontWeight,
        null,
        0L,
        null,
        R0.h_2(3),
        lineHeight,
        0,
        false,
        0,
        0,
        null,
        null,
        composerImpl,
        200070,
        6,
        129490
    )
    J.l_2.a(androidx.compose.foundation.layout.f_2.c(modifier, gap), composerImpl)
    // The click action is attached through the modifier, not passed into the button content.
    val buttonModifier = w.y_2.b(
        androidx.compose.foundation.layout.f_2.a,
        NavigateToOnBoardingAction(navHostController)
    )
    // buttonColor is converted once per slot, so all four slots share one color and the disabled
    // state looks the same as the enabled one.
    val containerColor = j0.T_2.b(buttonColor)
    val disabledContainerColor = j0.T_2.b(buttonColor)
    val contentColor = j0.T_2.b(buttonColor)
    val disabledContentColor = j0.T_2.b(buttonColor)
    val colors = O.D_2(containerColor, contentColor, disabledContainerColor, disabledContentColor)
    O.F_2.a(
        buttonModifier,
        F.f_2.b(spacing),
        colors,
        null,
        null,
        LoginScreenLambdas.buttonContent,
        composerImpl,
        196608,
        24
    )
    J.y_2.d(composerImpl, false, true, false, false)
    composerImpl.U(false)
    composerImpl.U(true)
    composerImpl.U(false)
    composerImpl.U(false)
    // When a scope exists, its d gets a lambda that calls this function again with the same
    // arguments.
    val scope = composerImpl.Y()
    if (scope != null) {
        scope.d = LoginRequiredScreenLambda(buttonColor, changed, navHostController)
    }
}
