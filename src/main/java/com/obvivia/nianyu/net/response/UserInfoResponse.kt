/*
 * Moshi model for a user profile response in which every property is nullable, so an absent or
 * null key decodes as null. @Json names map JSON keys to Kotlin properties, for example real_name
 * to realName, addres to address and yesterDay to yesterday. switchUserInfo nests a list of this
 * same type, and orderStatusNum holds an OrderStatusNum object. avatar is the only var, so it can
 * be reassigned after decoding.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoResponse(
    @Json(name = "uid") val uId: Long?,
    @Json(name = "real_name") val realName: String?,
    val birthday: Long?,
    @Json(name = "card_id") val cardId: String?,
    val mark: String?,
    @Json(name = "partner_id") val partnerId: Int?,
    @Json(name = "group_id") val groupId: Int?,
    val nickname: String?,
    var avatar: String?,
    val phone: String?,
    @Json(name = "add_time") val addTime: Long?,
    @Json(name = "last_time") val lastTime: Long?,
    @Json(name = "now_money") val nowMoney: String?,
    @Json(name = "brokerage_price") val brokeragePrice: String?,
    val integral: String?,
    val exp: String?,
    @Json(name = "sign_num") val signNum: Int?,
    val status: Int?,
    val level: Int?,
    @Json(name = "spread_uid") val spreadUid: Long?,
    @Json(name = "spread_time") val spreadTime: Long?,
    @Json(name = "user_type") val userType: String?,
    @Json(name = "is_promoter") val isPromoter: Int?,
    @Json(name = "pay_count") val payCount: Int?,
    @Json(name = "spread_count") val spreadCount: Int?,
    @Json(name = "addres") val address: String?,
    @Json(name = "login_type") val loginType: String?,
    val source: String?,
    @Json(name = "tourist_uuid") val touristUuid: String?,
    @Json(name = "is_complete") val isComplete: Int?,
    val couponCount: Int?,
    val like: Int?,
    val orderStatusNum: OrderStatusNum?,
    val notice: Int?,
    val recharge: Int?,
    val orderStatusSum: String?,
    val extractTotalPrice: String?,
    val extractPrice: String?,
    val statu: Int?,
    @Json(name = "broken_commission") val brokenCommission: String?,
    val commissionCount: String?,
    val vip: Boolean?,
    @Json(name = "yesterDay") val yesterday: Int?,
    @Json(name = "recharge_switch") val rechargeSwitch: Int?,
    val switchUserInfo: List<UserInfoResponse>?,
    @Json(name = "broken_day") val brokenDay: Int?,
    @Json(name = "balance_func_status") val balanceFuncStatus: Int?
)
