/*
 * Remembers an activity-result launcher bound to the nearest ActivityResultRegistryOwner, and
 * keeps a lazily created holder object in a view tag so its disposables can be released. The
 * launcher resolves its owner from the composition local or else the context chain, then hands the
 * holder, registry, saved key and latest callback to a disposable effect. Disposal walks the view
 * and all its descendants.
 */
package app.compose.viewtags

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.allViews
import com.dradavel.donghub.R
import java.util.UUID

@Composable
fun <I, O> rememberLauncherForResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
): ManagedActivityResultLauncher<I, O> {
    // Both values are wrapped with rememberUpdatedState so the launcher and effect always read the
    // newest contract and callback without being recreated.
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    // rememberSaveable keeps the same registration key across recreation, so a pending result can
    // reach the new composition.
    val key = rememberSaveable { UUID.randomUUID().toString() }
    // Throws IllegalStateException with this message when neither source yields an owner.
    val registryOwner = checkNotNull(
        LocalActivityResultRegistryOwner.current ?: LocalContext.current.findActivityResultRegistryOwner()
    ) {
        "No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner"
    }
    val activityResultRegistry = registryOwner.activityResultRegistry
    val launcherHolder = remember { ActivityResultLauncherHolder<I>() }
    val launcher = remember { ManagedActivityResultLauncher(launcherHolder, currentContract) }
    // Leaving, or a change to the registry, key or contract, disposes the current effect and runs
    // it again.
    DisposableEffect(
        activityResultRegistry,
        key,
        contract,
        effect = d.d_2(launcherHolder, activityResultRegistry, key, contract, currentOnResult)
    )
    return launcher
}

// Walks the ContextWrapper chain until a context that is an ActivityResultRegistryOwner is found.
private fun Context.findActivityResultRegistryOwner(): ActivityResultRegistryOwner? {
    var context: Context? = this
    // Stops at the first context that is not a ContextWrapper and returns null then.
    while (context is ContextWrapper) {
        if (context is ActivityResultRegistryOwner) return context
        context = context.baseContext
    }
    return null
}

object ComposeViewHelpers {
    fun disposeViewTags(view: View) {
        // allViews includes the view itself, and every visited view gets a holder attached if it
        // lacked one.
        view.allViews
            .forEach { child ->
                getViewTagHolder(child).disposables.run {
                    // Iterates from the last index down to 0, so later entries are disposed before
                    // earlier ones.
                    for (i in lastIndex downTo 0) {
                        elementAt(i).dispose()
                    }
                }
            }
    }

    /**
     * The cast throws if this tag id holds a different type; otherwise repeated calls on one view
     * return the same holder.
     */
    fun getViewTagHolder(view: View): ViewTagHolder =
        (view.getTag(R.id.compose_view_tag_holder) as ViewTagHolder?)
            ?: createViewTagHolder(view)

    private fun createViewTagHolder(view: View): ViewTagHolder =
        ViewTagHolder().also { viewTagHolder ->
            view.setTag(R.id.compose_view_tag_holder, viewTagHolder)
        }

}
