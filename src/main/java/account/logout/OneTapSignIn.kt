package account.logout

import android.content.Context
import android.util.Log
import app.model.AuthManager
import app.model.Result
import B8.m_2

/**
 * Same shape as GoogleSignIn, but reads oneTapState. On success the data is handed to launch from
 * inside an effect, not from the body.
 */
fun OneTapSignIn(
    launch: A8.l_2<E5.c_2, Unit>,
    composer: Q.l_2,
    changed: Int
) {
    val composerImpl = composer.r(587439782)
    val dirty = if ((changed and 0xe) == 0) (if (composerImpl.l(launch)) 4 else 2) or changed else changed
    if ((dirty and 0xb) == 2 && composerImpl.u()) {
        composerImpl.z()
    } else {
        val context = composerImpl.v(z0.O_2.b_4) as Context
        val state = AuthManager.oneTapState.value
        if (state is Result.Loading) {
            composerImpl.e(-1003612009)
            Log.i("Login:OneTap", "Loading")
            LoadingIndicator(composerImpl, 0)
            composerImpl.U(false)
        } else if (state is Result.Success) {
            composerImpl.e(-1003611853)
            val signInResult = state.data
            // With null data, nothing is emitted in this branch apart from its start and end
            // calls.
            if (signInResult != null) {
                // Hands the one-tap result to the caller
                class LaunchOneTapSignIn(completion: r8.d_2<Any?>?) : t8.i_2(2, completion),
                    A8.p_2<L8.K_2, r8.d_2<Unit>, Any?> {
                    override fun create(value: Any?, completion: r8.d_2<*>): r8.d_2<Unit> =
                        LaunchOneTapSignIn(completion as r8.d_2<Any?>)

                    override fun invoke(p1: L8.K_2, p2: r8.d_2<Unit>): Any? =
                        (create(p1, p2) as LaunchOneTapSignIn).invokeSuspend(Unit)

                    override fun invokeSuspend(result: Any?): Any? {
                        n8.j_2.b(result)
                        launch.invoke(signInResult)
                        return Unit
                    }
                }
                // signInResult is the key here. Failures, by contrast, use the Unit key, and
                // GoogleSignIn calls launch directly in the body.
                Q.Q_2.c(signInResult, LaunchOneTapSignIn(null), composerImpl)
            }
            composerImpl.U(false)
        } else if (state is Result.Failure) {
            composerImpl.e(-1003611696)
            val key = Unit
            composerImpl.e(1157296644)
            // The logging lambda is rebuilt only when K(state) reports a change or nothing is
            // stored yet. Otherwise the cached one is passed on.
            val stateChanged = composerImpl.K(state)
            var effect = composerImpl.f()
            if (stateChanged || effect === Q.l_2.a_2.a) {
                // Logs the one-tap failure once per failure state
                class LogOneTapError(completion: r8.d_2<Any?>?) : t8.i_2(2, completion),
                    A8.p_2<L8.K_2, r8.d_2<Unit>, Any?> {
                    override fun create(value: Any?, completion: r8.d_2<*>): r8.d_2<Unit> =
                        LogOneTapError(completion as r8.d_2<Any?>)

                    override fun invoke(p1: L8.K_2, p2: r8.d_2<Unit>): Any? =
                        (create(p1, p2) as LogOneTapError).invokeSuspend(Unit)

                    override fun invokeSuspend(result: Any?): Any? {
                        n8.j_2.b(result)
                        // state is captured from the enclosing pass. The cast holds because this
                        // lambda is created only inside the Failure branch.
                        Log.e("Login:OneTap", "${(state as Result.Failure).exception}")
                        return Unit
                    }
                }
                effect = LogOneTapError(null)
                composerImpl.D(effect)
            }
            composerImpl.U(false)
            Q.Q_2.c(key, effect as A8.p_2<L8.K_2, r8.d_2<Unit>, Any?>, composerImpl)
            composerImpl.U(false)
        } else {
            composerImpl.e(-1003611469)
            composerImpl.U(false)
        }
    }
    val scope = composerImpl.Y()
    if (scope != null) {
        class OneTapSignInRecompose : m_2<Unit>(2), A8.p_2<Q.l_2, Int, Unit> {
            override fun invoke(p1: Q.l_2, p2: Int) {
                // Runs this function again with the same launch. changed gets bit 1 set before
                // U6.b_2.g.
                OneTapSignIn(launch, p1, U6.b_2.g(changed or 1))
            }
        }
        scope.d = OneTapSignInRecompose()
    }
}
