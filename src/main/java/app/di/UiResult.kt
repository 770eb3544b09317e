package app.di

sealed class UiResult {

    /**
     * When no arguments are passed, the error carries a generic message and code 403.
     */
    class OnError(
        val message: String = "Terjadi Kesalahan Coba Lagi", val code: Int = 403
    ) : UiResult()

    data class OnSuccess<T>(val data: T?) : UiResult()
    object Loading : UiResult()
    object Idle : UiResult()
}
