/*
 * Holds a short product summary in nullable fields, with @Json mapping JSON keys such as
 * "store_name" and "jdPrice" onto its properties.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductResponse(
        val id: Long?,
        val image: String?,
        @Json(name = "store_name") val storeName: String?,
        @Json(name = "cate_id") val cateId: String?,
        val price: String?,
        @Json(name = "jdPrice") val jd_price: String?,
        @Json(name = "unitName") val unit_name: String?
)
