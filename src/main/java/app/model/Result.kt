/*
 * Tags an operation as loading, succeeded with data, or failed with an exception.
 */
package app.model

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val e: Exception) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
