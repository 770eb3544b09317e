/*
 * Serializable singleton carrying no data, kept intact by @Keep during shrinking.
 */
package com.dradavel.donghub.data.domain.base

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data object TopLevelNavRoute
