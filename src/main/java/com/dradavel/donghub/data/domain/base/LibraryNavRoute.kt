/*
 * Stateless serializable object; @Keep protects its name and class from shrinking.
 */
package com.dradavel.donghub.data.domain.base

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data object LibraryNavRoute
