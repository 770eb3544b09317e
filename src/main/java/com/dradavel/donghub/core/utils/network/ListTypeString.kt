/*
 * Gson type token preserving the List<String> element type through erasure.
 */
package com.dradavel.donghub.core.utils.network

import com.google.gson.reflect.TypeToken

class ListTypeString : TypeToken<List<String>>() {
}
