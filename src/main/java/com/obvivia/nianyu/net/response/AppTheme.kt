/*
 * Holds a theme response decoded by Moshi. Every property is a nullable String except id, a
 * nullable Long, so an absent or null JSON key yields null rather than a decoding error. Each
 * @Json maps a snake_case key to its camelCase property; id must match its key exactly.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's codegen builds this class's adapter at compile time rather than by reflection.
 */
@JsonClass(generateAdapter = true)
data class AppTheme(
    val id: Long?,
    @Json(name = "my_order_no_pay") val myOrderNoPay: String?,
    @Json(name = "my_order_no_deliver") val myOrderNoDeliver: String?,
    @Json(name = "my_order_no_take") val myOrderNoTake: String?,
    @Json(name = "my_order_complete") val myOrderComplete: String?,
    @Json(name = "system_address") val systemAddress: String?,
    @Json(name = "system_kefu") val systemKefu: String?,
    @Json(name = "system_coupon") val systemCoupon: String?,
    @Json(name = "privacy_policy") val privacyPolicy: String?,
    @Json(name = "gift_order") val giftOrder: String?,
    @Json(name = "tab_index_default") val tabIndexDefault: String?,
    @Json(name = "tab_index_selected") val tabIndexSelected: String?,
    @Json(name = "tab_me_default") val tabMeDefault: String?,
    @Json(name = "tab_me_selected") val tabMeSelected: String?,
    @Json(name = "theme_bg") val themeBg: String?,
    @Json(name = "theme_color") val themeColor: String?,
    @Json(name = "theme_color2") val themeColor2: String?,
)
