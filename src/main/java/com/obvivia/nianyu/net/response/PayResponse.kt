/*
 * Wraps a payment call's status string and an optional PayResult.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PayResponse(
    val status: String?,
    val result: PayResult?
)
