package com.bravara.app.model

import com.google.gson.annotations.SerializedName

/**
 * Request body for unlocking a protected app with a PIN.
 *
 * @property appId Identifier of the app to unlock.
 * @property pin PIN entered by the user.
 */
data class AppPinRequest(
    @SerializedName("app_id") val appId: String,
    val pin: String
)
