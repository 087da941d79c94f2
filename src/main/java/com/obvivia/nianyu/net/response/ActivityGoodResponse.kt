package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 参加活动的商品
 */
@JsonClass(generateAdapter = true)
data class ActivityGoodResponse(
    val id: Long?,
    val price: String?,
    @Json(name = "ot_price") val otPrice: String?,
    @Json(name = "store_name") val storeName: String?,
    @Json(name = "reduce_price") val reducePrice: String?,
    @Json(name = "link_url") val linkUrl: String?,
)
