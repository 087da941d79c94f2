/*
 * Holds one product entry from the index config's goods_list, with snake_case JSON keys mapped
 * onto camelCase properties through @Json.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a missing key simply becomes null.
 */
@JsonClass(generateAdapter = true)
data class IndexGood(
  val id: Long?,
  val image: String?,
  @Json(name = "store_name") val storeName: String?,
  @Json(name = "store_short_name") val storeShortName: String?,
  @Json(name = "store_info") val storeInfo: String?,
  val price: String?,
  @Json(name = "vip_price") val vipPrice: String?,
  @Json(name = "ot_price") val otPrice: String?,
  @Json(name = "jd_price") val jdPrice: String?,
  @Json(name = "detail_url") val detailUrl: String?
)
