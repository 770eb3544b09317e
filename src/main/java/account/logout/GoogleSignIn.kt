package account.logout

import android.content.Context
import android.util.Log
import app.model.AuthManager
import app.model.Result
import B8.m_2

/**
 * Reacts to googleSignInState. Loading shows LoadingIndicator, a success with a non-null account
 * calls launch, and a failure is logged through a cached effect.
 */
fun GoogleSignIn(
    launch: A8.a_2<Unit>,
    composer: Q.l_2,
    changed: Int
) {
    val composerImpl = composer.r(-962882139)
    // Bits already present in changed under 0xe are kept. Otherwise 4 or 2 is OR-ed in, depending
    // on l(launch).
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.l(launch)) 4 else 2) or changed else changed
    if ((dirty and 0xb) == 2 && composerImpl.u()) {
        composerImpl.z()
    } else {
        val context = composerImpl.v(z0.O_2.b_4) as Context
        val state = AuthManager.googleSignInState.value
        if (state is Result.Loading) {
            composerImpl.e(846053861)
            Log.i("Login:GoogleSignIn", "Loading")
            LoadingIndicator(composerImpl, 0)
            composerImpl.U(false)
        } else if (state is Result.Success) {
            composerImpl.e(846054027)
            // launch.c() is called in the body rather than inside an effect, so every pass that
            // sees a non-null account calls it again.
            composerImpl.U(false)
            val account = state.data
            if (account != null) {
                Log.i("Login:GoogleSignIn", "Success: $account")
                launch.c()
            }
        } else if (state is Result.Failure) {
            composerImpl.e(846054173)
            val key = Unit
            composerImpl.e(1157296644)
            val stateChanged = composerImpl.K(state)
            var effect = composerImpl.f()
            // The logging lambda is rebuilt only when K(state) reports a change or nothing has
            // been stored yet. Otherwise the stored one is reused.
            if (stateChanged || effect === Q.l_2.a_2.a) {
                // Logs the sign-in failure once per failure state
                class LogSignInError(completion: r8.d_2<Any?>?) : t8.i_2(2, completion),
                    A8.p_2<L8.K_2, r8.d_2<Unit>, Any?> {
                    override fun create(value: Any?, completion: r8.d_2<*>): r8.d_2<Unit> =
                        LogSignInError(completion as r8.d_2<Any?>)

                    override fun invoke(p1: L8.K_2, p2: r8.d_2<Unit>): Any? =
                        (create(p1, p2) as LogSignInError).invokeSuspend(Unit)

                    override fun invokeSuspend(result: Any?): Any? {
                        n8.j_2.b(result)
                        Log.e("Login:GoogleSignIn", "${(state as Result.Failure).exception}")
                        return Unit
                    }
                }
                effect = LogSignInError(null)
                composerImpl.D(effect)
            }
            composerImpl.U(false)
            Q.Q_2.c(key, effect as A8.p_2<L8.K_2, r8.d_2<Unit>, Any?>, composerImpl)
            composerImpl.U(false)
        } else {
            composerImpl.e(846054412)
            composerImpl.U(false)
        }
    }
    val scope = composerImpl.Y()
    if (scope != null) {
        class GoogleSignInRecompose : m_2<Unit>(2), A8.p_2<Q.l_2, Int, Unit> {
            override fun invoke(p1: Q.l_2, p2: Int) {
                // Runs this function again with the same launch. changed gets bit 1 set before
                // U6.b_2.g.
                GoogleSignIn(launch, p1, U6.b_2.g(changed or 1))
            }
        }
        scope.d = GoogleSignInRecompose()
    }
}
