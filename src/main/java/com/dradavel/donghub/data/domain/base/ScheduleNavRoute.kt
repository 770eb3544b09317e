/*
 * Stateless serializable data object; @Keep keeps shrinking from removing or renaming it.
 */
package com.dradavel.donghub.data.domain.base

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data object ScheduleNavRoute
