package com.dradavel.donghub.model

import com.google.gson.annotations.SerializedName

/** A page of the app's terms, as HTML. */
data class WebViewModelResponse(
    @SerializedName("html")
    val html: String? = null
)
