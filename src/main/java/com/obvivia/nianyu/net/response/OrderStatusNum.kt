/*
 * Holds order counts by status plus a price total read from JSON. Every field is nullable, so
 * absent keys stay null, and sumPrice is kept as a string rather than a number.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatusNum(
    /// 订单总数
    @Json(name = "order_count") val orderCount: Int?,
    /// 金额总数
    @Json(name = "sum_price") val sumPrice: String?,
    /// 未支付订单数
    @Json(name = "unpaid_count") val unpaidCount: Int?,
    /// 未发货订单数
    @Json(name = "unshipped_count") val unshippedCount: Int?,
    @Json(name = "received_count") val receivedCount: Int?,
    @Json(name = "evaluated_count") val evaluatedCount: Int?,
    /// 已完成订单数
    @Json(name = "complete_count") val completeCount: Int?,
    /// 退款售后订单数
    @Json(name = "refund_count") val refundCount: Int?
)
