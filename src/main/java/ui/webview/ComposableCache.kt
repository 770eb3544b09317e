/*
 * Holds ErrorButtonContent in one object so every caller shares one lambda.
 */
package ui.webview

internal object ComposableCache {
    val errorButtonLambda = ErrorButtonContent
}
