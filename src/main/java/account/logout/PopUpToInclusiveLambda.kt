package account.logout

import androidx.navigation.PopUpToBuilder

/**
 * A single shared instance. It only sets inclusive on the given builder.
 */
class PopUpToInclusiveLambda : (PopUpToBuilder) -> Unit {
	override fun invoke(p1: PopUpToBuilder) {
		p1.inclusive = true
	}

	companion object {
		@JvmField
		val instance = PopUpToInclusiveLambda()
	}
}
