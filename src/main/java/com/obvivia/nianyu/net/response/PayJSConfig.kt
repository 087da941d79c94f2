/*
 * Payment parameters read from lowercase JSON keys; all seven are required non-null strings, and
 * "package" maps to packageValue since package is a Kotlin keyword.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayJSConfig(
    @Json(name = "appid") val appId: String,
    @Json(name = "partnerid") val partnerId: String,
    @Json(name = "prepayid") val prepayId: String,
    @Json(name = "noncestr") val nonceStr: String,
    @Json(name = "timestamp") val timestamp: String,
    @Json(name = "package") val packageValue: String,
    @Json(name = "sign") val sign: String
)
