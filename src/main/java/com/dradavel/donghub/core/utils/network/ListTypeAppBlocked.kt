/*
 * Gson type token so a JSON array deserializes into a List of AppConfig.AppBlocked.
 */
package com.dradavel.donghub.core.utils.network

import com.google.gson.reflect.TypeToken
import models.AppConfig

class ListTypeAppBlocked : TypeToken<List<AppConfig.AppBlocked>>() {
}
