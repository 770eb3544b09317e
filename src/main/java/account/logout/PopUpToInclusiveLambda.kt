package account.logout

import B8.m_2
import A8.l_2

/**
 * A single shared instance. It only sets a to true on the given d3.W_2.
 */
class PopUpToInclusiveLambda(arity: Int) :
	m_2<Unit>(arity), l_2<d3.W_2, Unit> {
	override fun invoke(p1: d3.W_2) {
		p1.a = true
	}

	companion object {
		@JvmField
		val instance = PopUpToInclusiveLambda(1)
	}
}
