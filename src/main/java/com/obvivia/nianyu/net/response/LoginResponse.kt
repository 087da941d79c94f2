/*
 * Holds a required token and expiry time, with expires_time mapped to expiresTime.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    val token:String,
    @Json(name = "expires_time")
    val expiresTime:String)
