/*
 * Describes the app configuration payload: Moshi fills each nullable property from the JSON key
 * named in its @Json annotation and leaves absent keys as null.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Tells Moshi to use the generated AppConfigResponseJsonAdapter for this type.
 */
@JsonClass(generateAdapter = true)
data class AppConfigResponse(
        @Json(name = "app_theme") val appTheme: AppTheme?,
        @Json(name = "site_url") val siteUrl: String?,
        @Json(name = "kefu_url") val kefuUrl: String?,
        @Json(name = "user_protocol_url") val userProtocolUrl: String?,
        @Json(name = "order_detail_url") val orderDetailUrl: String?,
        @Json(name = "privacy_policy_url") val privacyPolicyUrl: String?,
        @Json(name = "libao_url") val libaoUrl: String?,
        @Json(name = "isBeingReviewed_iOS") val isBeingReviewedIOS: Int?,
        @Json(name = "coupon_detail") val couponDetail: String?,
        @Json(name = "and_n_v") val newVersion: Version?
)
