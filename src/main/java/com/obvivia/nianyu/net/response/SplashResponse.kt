/*
 * Holds four nullable string fields read from JSON, with the "url_type" key mapped to the urlType
 * property.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplashResponse(val image: String?,
                          val url: String?,
                          @Json(name = "url_type") val urlType: String?,
                          val time: String?)
