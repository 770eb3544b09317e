package account.logout

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController
import kotlin.jvm.internal.Lambda

class LoginRequiredScreenLambda(
    val flags: Int,
    val changed: Int,
    val navController: NavHostController
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Calls LoginRequiredScreen again with the stored values. changed gets bit 1 set before
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, force: Int) {
        LoginRequiredScreen(
            flags,
            updateChangedFlags(changed or 1),
            composer,
            navController
        )
    }
}
