package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 参加活动的商品列表
 */
@JsonClass(generateAdapter = true)
data class ActivityGoodsListResponse(
    @Json(name = "xb_banner") val xbBanner: String?,
    @Json(name = "xb_color") val xbColor: String?,
    @Json(name = "xb_list") val xbList: List<ActivityGoodResponse>?,
    @Json(name = "hf_banner") val hfBanner: String?,
    @Json(name = "hf_color") val hfColor: String?,
    @Json(name = "hf_list") val hfList: List<ActivityGoodResponse>?,
)
