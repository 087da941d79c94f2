/*
 * Payment outcome: a body string, an optional PayJSConfig, and the order id read from "order_id".
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayResult(
    val body: String?,
    val jsConfig: PayJSConfig?,
    @Json(name = "order_id") val orderId: String?
)
