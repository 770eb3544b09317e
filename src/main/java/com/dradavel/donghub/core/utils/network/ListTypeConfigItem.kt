/*
 * Gson type token keeping the ConfigItem element type despite generic erasure.
 */
package com.dradavel.donghub.core.utils.network

import com.google.gson.reflect.TypeToken
import models.AppConfig

class ListTypeConfigItem : TypeToken<List<AppConfig.Config.ConfigItem>>() {
}
