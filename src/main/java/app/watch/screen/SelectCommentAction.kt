/*
 * Click handler as a function object. Each call writes its comment into the shared selection state
 * and raises the shared loading flag, so everything reading them recomposes.
 */
package app.watch.screen

import androidx.compose.runtime.MutableState
import app.model.CommentsModelResponse

class SelectCommentAction(
    val comment: CommentsModelResponse.Comments,
    val selectedComment: MutableState<CommentsModelResponse.Comments>,
    val isLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Stores the chosen entry and sets loading to true; nothing here clears it.
        selectedComment.value = comment
        isLoading.value = true
    }
}
