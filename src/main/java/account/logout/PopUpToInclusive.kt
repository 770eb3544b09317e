package account.logout

import d3.W_2

/**
 * Stateless object, so one instance serves every navigation that passes it.
 */
object PopUpToInclusive : Function1<W_2, Unit> {
    override fun invoke(builder: W_2) {
        // Both pop-up-to flags are enabled
        builder.b = true
        builder.a = true
    }
}
