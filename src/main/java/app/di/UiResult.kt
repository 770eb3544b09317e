package app.di

/**
 * The one state type of the screens.
 */
sealed class UiResult<out T> {

    /**
     * When no arguments are passed, the error carries a generic message and code 403.
     */
    class OnError(
        val message: String? = "Terjadi Kesalahan Coba Lagi", val code: Int = 403
    ) : UiResult<Nothing>()

    data class OnSuccess<out T>(val data: T?) : UiResult<T>()
    object Loading : UiResult<Nothing>()
    object Idle : UiResult<Nothing>()
}
