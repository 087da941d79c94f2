package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property id banner ID
 * @property name banner名称
 * @property pic banner图
 */
@JsonClass(generateAdapter = true)
data class IndexBanner(
  val id: Long?,
  val name: String?,
  val url: String?,
  val pic: String?,
  @Json(name = "wap_url") val wapUrl: String?
)
