/*
 * Handles the keyboard send action for a reply. When the typed text is not empty, it posts that
 * text as a reply to the given comment in the view model's scope and hides the keyboard.
 */
package app.watch.screen

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import app.model.CommentsModelResponse
import com.dradavel.donghub.ui.presentation.screen.watch.WatchViewModel
import kotlinx.coroutines.launch

private class SendReplyLambda(private val comment: CommentsModelResponse.Comments, private val model: WatchViewModel, private val keyboardController: SoftwareKeyboardController?, private val messageState: MutableState<String>) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(actionScope: KeyboardActionScope) {
        if (messageState.value.isNotEmpty()) {
            val id = comment.id ?: ""
            // The text is read now, so the launched coroutine sends it exactly as it was when the
            // key was pressed.
            val message = messageState.value
            val user = model.observeAuth().value?.N()
            model.viewModelScope.launch {
                postReply(model, id, message, user)
            }
            keyboardController?.hide()
        }
    }
}
