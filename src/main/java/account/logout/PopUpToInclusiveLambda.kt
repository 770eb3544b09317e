package account.logout

import androidx.navigation.PopUpToBuilder

/**
 * A single shared instance. It only sets inclusive on the given builder.
 */
class PopUpToInclusiveLambda : (PopUpToBuilder) -> Unit {
	override fun invoke(builder: PopUpToBuilder) {
		builder.inclusive = true
	}

	companion object {
		@JvmField
		val instance = PopUpToInclusiveLambda()
	}
}
