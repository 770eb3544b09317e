/*
 * Copies the result flag into useAdmob and turns off both ad enable flags.
 */
package app.watch.screen

import com.dradavel.donghub.core.MainViewModel

class MainStateResetAction(
    private val mainViewModel: MainViewModel,
) : (Boolean) -> Unit {
    override fun invoke(isSuccess: Boolean) {
        // The flag goes in as it is: true sets useAdmob to true, and false sets it to false.
        mainViewModel.useAdmob.value = isSuccess
        mainViewModel.maxEnabled.value = false
        mainViewModel.admobEnabled.value = false
    }
}
