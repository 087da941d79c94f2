/*
 * Part of the shop server's stand-in: the home index, the location tree, the user's addresses
 * (list, save, parse from text) and orders (list by status, cancel, confirm, delete, pay).
 */
package stubs.shop

import stubs.shop.ShopServer.Answer
import stubs.shop.ShopServer.STATUS_ERROR
import stubs.shop.ShopServer.STATUS_OK
import stubs.shop.ShopServer.list
import stubs.shop.ShopServer.route

@Suppress("UNCHECKED_CAST")
internal object ShopRoutes {
    /** An order's status: 0 unpaid, 1 to ship, 2 shipped, 4 done, -1 cancelled. */
    private const val CANCELLED = -1L

    private fun maps(name: String) = list(name) as MutableList<MutableMap<String, Any?>>

    private fun number(value: Any?): Long? = (value as? Number)?.toLong() ?: (value as? String)?.toLongOrNull()

    private fun ownedBy(user: Map<String, Any?>?) = { item: Map<String, Any?> -> number(item["uid"]) == number(user?.get("uid")) }

    private fun order(req: ShopServer.Request, key: String): MutableMap<String, Any?>? =
        maps("orders").firstOrNull { ownedBy(req.user)(it) && it["order_id"] == req.params[key] && number(it["is_del"]) != 1L }

    /** The buttons an order of [status] offers: 1 cancel, 2 pay, 3 confirm receipt, 4 delete. */
    private fun buttons(status: Long?) = when (status) {
        0L -> listOf(1 to "取消订单", 2 to "立即付款")
        2L -> listOf(3 to "确认收货")
        4L, CANCELLED -> listOf(4 to "删除订单")
        else -> emptyList()
    }.map { (type, name) -> mapOf("type" to type, "name" to name) }

    fun register() {
        route("GET", "/api/index") { Answer(STATUS_OK, "ok", ShopServer.section("index")) }
        route("GET", "/api/city_list") { Answer(STATUS_OK, "ok", list("locations")) }

        route("GET", "/api/address/list", auth = true) { req -> Answer(STATUS_OK, "ok", maps("addresses").filter(ownedBy(req.user))) }
        route("POST", "/api/address/edit", auth = true) { req ->
            val p = req.params
            val fields = listOf("real_name", "phone", "province", "city", "district", "detail")
            if (fields.any { p[it].isNullOrBlank() }) return@route Answer(STATUS_ERROR, "请填写完整的地址")
            val id = number(p["id"]) ?: 0L
            val address = if (id == 0L) {
                mutableMapOf<String, Any?>("id" to (maps("addresses").maxOfOrNull { number(it["id"]) ?: 0L } ?: 0L) + 1, "uid" to req.user!!["uid"])
                    .also { maps("addresses").add(it) }
            } else {
                maps("addresses").firstOrNull { number(it["id"]) == id && ownedBy(req.user)(it) }
                    ?: return@route Answer(STATUS_ERROR, "地址不存在")
            }
            (fields + "post_code").forEach { address[it] = p[it] }
            address["is_default"] = number(p["is_default"]) ?: 0L
            Answer(STATUS_OK, "保存成功", mapOf("id" to address["id"]))
        }
        route("POST", "/api/address/parse", auth = true) { req ->
            parse(req.params["text"].orEmpty())?.let { Answer(STATUS_OK, "ok", it) } ?: Answer(STATUS_ERROR, "未识别到地址")
        }

        route("GET", "/api/order/list", auth = true) { req ->
            val status = number(req.params["type"])
            val orders = maps("orders").filter { ownedBy(req.user)(it) && number(it["is_del"]) != 1L }
                .filter { status == null || number(it["status"]) == status }
                .map { it + ("btn" to buttons(number(it["status"]))) }
            Answer(STATUS_OK, "ok", orders)
        }
        route("POST", "/api/order/cancel", auth = true) { req ->
            val order = order(req, "id")
            if (order == null || number(order["status"]) != 0L) Answer(STATUS_ERROR, "订单不能取消")
            else Answer(STATUS_OK, "已取消").also { order["status"] = CANCELLED }
        }
        route("POST", "/api/order/take", auth = true) { req ->
            val order = order(req, "uni")
            if (order == null || number(order["status"]) != 2L) Answer(STATUS_ERROR, "订单不能确认收货")
            else Answer(STATUS_OK, "已收货").also { order["status"] = 4L }
        }
        route("POST", "/api/order/del", auth = true) { req ->
            val order = order(req, "uni")
            val status = number(order?.get("status"))
            if (order == null || (status != 4L && status != CANCELLED)) Answer(STATUS_ERROR, "订单不能删除")
            else Answer(STATUS_OK, "已删除").also { order["is_del"] = 1L }
        }
        route("POST", "/api/order/pay", auth = true) { req ->
            val order = order(req, "uni")
            val type = req.params["paytype"]
            when {
                order == null || number(order["status"]) != 0L -> Answer(STATUS_ERROR, "订单不存在或已支付")
                type == "weixin" -> {
                    order["pay_type"] = type
                    val config = mapOf(
                        "appid" to "wx-stand-in", "partnerid" to "1900000001", "prepayid" to "prepay-${order["order_id"]}",
                        "noncestr" to order["order_id"].hashCode().toString(16), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                        "package" to "Sign=WXPay", "sign" to "stand-in"
                    )
                    Answer(STATUS_OK, "ok", mapOf("status" to "WECHAT_PAY", "result" to mapOf("jsConfig" to config, "order_id" to order["order_id"])))
                }
                type == "alipay" -> {
                    order["pay_type"] = type
                    val body = "app_id=stand-in&out_trade_no=${order["order_id"]}&total_amount=${order["pay_price"]}&sign=stand-in"
                    Answer(STATUS_OK, "ok", mapOf("status" to "ALIPAY", "result" to mapOf("body" to body, "order_id" to order["order_id"])))
                }
                else -> Answer(STATUS_ERROR, "不支持的支付方式")
            }
        }
    }

    /**
     * Reads an address out of pasted text: a mobile number, the province, city and district found
     * in the location tree, the detail that follows them, and the name left over; null when the
     * text holds no phone or no place of the tree.
     */
    fun parse(text: String): Map<String, Any?>? {
        val phone = Regex("1[3-9]\\d{9}").find(text)?.value ?: return null
        fun named(items: Any?, within: String) = (items as? List<Map<String, Any?>>)
            ?.firstOrNull { within.contains(it["n"] as String) || within.contains((it["n"] as String).dropLast(1)) }
        val province = named(list("locations"), text) ?: return null
        val city = named(province["c"], text) ?: return null
        val district = named(city["c"], text) ?: return null
        val districtName = district["n"] as String
        val afterPlace = text.substring(text.indexOf(districtName) + districtName.length)
        val detail = afterPlace.split(Regex("[\\s,，;；]+")).firstOrNull { it.isNotEmpty() && !it.contains(phone) } ?: return null
        val places = listOf(province["n"], city["n"], districtName).map { (it as String).dropLast(1) }
        val name = text.split(Regex("[\\s,，;；:：]+"))
            .firstOrNull { part -> part.isNotEmpty() && !part.contains(phone) && part != detail && places.none { part.contains(it) } && !part.any { it.isDigit() } }
        return mapOf(
            "id" to 0, "real_name" to name, "phone" to phone, "province" to province["n"],
            "city" to city["n"], "district" to districtName, "detail" to detail, "is_default" to 0
        )
    }
}
