package app.model

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to a login by uid.
 */
data class LoginResponse(
    @SerializedName("success")
    val success: Boolean? = null,
    @SerializedName("message")
    val message: String? = null
)
