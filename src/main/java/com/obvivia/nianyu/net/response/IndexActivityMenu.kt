/*
 * JSON record of six nullable strings; img_str and url_type map to imgStr and urlType through
 * @Json.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexActivityMenu(
    val img: String?,
    @Json(name = "img_str") val imgStr: String?,
    val url: String?,
    @Json(name = "url_type") val urlType: String?,
    val title: String?,
    val content: String?
)
