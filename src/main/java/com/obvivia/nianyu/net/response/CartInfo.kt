/*
 * Cart line read from JSON, where every field is nullable so absent or null keys never fail
 * parsing; snake_case keys map to properties through @Json names.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CartInfo(
        val id: String?,
        val type: String?,
        @Json(name = "seckill_id")
        val seckillId: Int?,
        @Json(name = "bargain_id")
        val bargainId: Int?,
        @Json(name = "combination_id")
        val combinationId: Int?,
        @Json(name = "product_id")
        val productId: Int?,
        @Json(name = "product_attr_unique")
        val productAttrUnique: String?,
        @Json(name = "cart_num")
        val cartNum: Int?,
        val productInfo: ProductInfo?,
        val truePrice: String?,
        @Json(name = "vip_truePrice")
        val vipTruePrice: String?,
        val trueStock: Int?,
        val costPrice: String?,
        val unique: String?
        )
