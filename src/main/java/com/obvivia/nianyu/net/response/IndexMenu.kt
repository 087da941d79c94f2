/*
 * Holds six nullable fields read from JSON, with the key wap_url mapped to wapUrl.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexMenu(
    val id: Long?,
    val name: String?,
    val pic: String?,
    val url: String?,
    val show: String?,
    @Json(name = "wap_url")
    val wapUrl: String?
)
