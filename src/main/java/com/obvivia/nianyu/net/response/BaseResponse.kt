/*
 * Moshi-serializable envelope pairing an integer status and message with an optional payload.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseResponse<T>(
    val status: Int,
    val data: T?,
    val msg: String
)
