package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property logoUrl logo地址
 * @property showStatus 显示状态
 * @property orderSearchUrl 订单查询地址
 */
@JsonClass(generateAdapter = true)
data class IndexConfigResponse(
  val banner: List<IndexBanner>?,
  val menus: List<IndexMenu>?,
  val activity: List<IndexActivity>?,
  val logoUrl: String?,
  @Json(name = "show_status") val showStatus: Int?,
  @Json(name = "activity_menus") val activityMenus: List<IndexActivityMenu>?,
  @Json(name = "order_search_url") val orderSearchUrl: String?,
  @Json(name = "goods_list") val goodsList: List<IndexGood>?
)
