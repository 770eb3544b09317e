/*
 * Gson type token keeping the AdguardCheck element type when deserializing a JSON list.
 */
package com.dradavel.donghub.core.utils.network

import com.google.gson.reflect.TypeToken
import models.AppConfig

class ListTypeAdguardCheck : TypeToken<List<AppConfig.Adguard.AdguardCheck>>() {
}
