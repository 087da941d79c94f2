/*
 * Holds the status block nested in an order under _status; each property is bound to an
 * underscore-prefixed JSON key through @Json and may be null.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatus(
    @Json(name = "_type") val type: Int?,
    @Json(name = "_title") val title: String?,
    @Json(name = "_msg") val msg: String?,
    @Json(name = "_class") val clazz: String?,
    @Json(name = "_payType") val payType: String?,
    @Json(name = "_title_color") val titleColor: String?,
    @Json(name = "_bg") val bg: String?,
    @Json(name = "_list_icon") val listIcon: String?,
)
