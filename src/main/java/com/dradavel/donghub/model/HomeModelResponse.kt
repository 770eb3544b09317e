package com.dradavel.donghub.model

import com.google.gson.annotations.SerializedName

/**
 * The home route's answer: the sections sit under "data".
 */
data class HomeResponse(
    @SerializedName("data")
    val data: HomeModelResponse? = null
)

class HomeModelResponse
