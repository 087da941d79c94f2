package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonClass

/**
 * 地址
 */
@JsonClass(generateAdapter = true)
data class AddressCommonResponse(
    val id: Long?
)
