/*
 * Holds one attribute entry decoded by Moshi: counts such as stock, sales and quota are Int?,
 * other values String?, so missing keys decode to null.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttrInfo(
    @Json(name = "product_id") val productId: Int?,
    val suk: String?,
    val stock: Int?,
    val sales: Int?,
    val price: String?,
    val image: String?,
    val unique: String?,
    val cost: String?,
    @Json(name = "bar_code") val barCode: String?,
    @Json(name = "ot_price") val otPrice: String?,
    val weight: String?,
    val volume: String?,
    val brokerage: String?,
    @Json(name = "brokerage_two") val brokerageTwo: String?,
    val type: Int?,
    val quota: Int?,
    @Json(name = "quota_show") val quotaShow: Int?,
)
