package app.watch.screen

import androidx.compose.runtime.MutableState
import app.model.CommentsModelResponse

class SelectStreamAction(
    val stream: CommentsModelResponse.Comments,
    val selectedStream: MutableState<CommentsModelResponse.Comments>,
    val isLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Stores the chosen entry and sets loading to true; nothing here clears it.
        selectedStream.value = stream
        isLoading.value = true
    }
}
