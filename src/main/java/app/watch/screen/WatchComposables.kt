/*
 * Holds each screen composable as a stored lambda so callers can pass it as slot content. The two
 * retry lambdas take a RowScope receiver, so they fit only where Row-scoped content is expected.
 */
package app.watch.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once with the object, so every read returns the same instance.
 */
object WatchComposables {

    val retryButtonLarge: @Composable (RowScope.() -> Unit) = { RetryButtonLambda() }

    val retryButtonSmall: @Composable (RowScope.() -> Unit) = { RetryButtonSmallLambda() }

    val commentField: @Composable () -> Unit = { CommentFieldLambda() }

    val dragHandle: @Composable () -> Unit = { DragHandleLambda() }

    val commentFieldOutlined: @Composable () -> Unit = { CommentFieldOutlinedLambda() }

    val spacer: @Composable () -> Unit = { SpacerLambda() }

    val keyboardArrowLeftIcon: @Composable () -> Unit = { KeyboardArrowLeftIconLambda() }
}
