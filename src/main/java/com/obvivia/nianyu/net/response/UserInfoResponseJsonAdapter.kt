/*
 * Converts a user-profile JSON object to and from UserInfoResponse with Moshi, one property at a
 * time. fromJson walks the object's keys, matches each against the options table to get an index,
 * reads the value with the delegate for that property's type into a local, and builds the result
 * once the object ends. toJson writes the same keys in the same table order from the instance's
 * properties. The only state is the key table and six delegate adapters, created once in the
 * constructor and reused by every call.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoResponse>() {
    override fun toString(): String {
        return "GeneratedJsonAdapter(UserInfoResponse)"
    }

    /**
     * Key table for selectName: a key's position here is the number its when branch matches, so
     * inserting, removing or reordering a key shifts every later branch and sends values to the
     * wrong properties. For example "card_id" sits at index 3 and branch 3 stores it in cardId.
     * Keys keep the wire spelling, including "addres" and "yesterDay", which differ from their
     * property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid",
        "real_name",
        "birthday",
        "card_id",
        "mark",
        "partner_id",
        "group_id",
        "nickname",
        "avatar",
        "phone",
        "add_time",
        "last_time",
        "now_money",
        "brokerage_price",
        "integral",
        "exp",
        "sign_num",
        "status",
        "level",
        "spread_uid",
        "spread_time",
        "user_type",
        "is_promoter",
        "pay_count",
        "spread_count",
        "addres",
        "login_type",
        "source",
        "tourist_uuid",
        "is_complete",
        "couponCount",
        "like",
        "orderStatusNum",
        "notice",
        "recharge",
        "orderStatusSum",
        "extractTotalPrice",
        "extractPrice",
        "statu",
        "broken_commission",
        "commissionCount",
        "vip",
        "yesterDay",
        "recharge_switch",
        "switchUserInfo",
        "broken_day",
        "balance_func_status"
    )

    /**
     * Each delegate is shared by every property of its type: longAdapter reads uid, birthday,
     * add_time, last_time, spread_uid and spread_time, not only uId. javaObjectType requests the
     * boxed Long so the result can be typed as Long?.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "uId")
    /**
     * stringAdapter reads all text fields, including amounts such as now_money and
     * brokerage_price, so those stay text and are never parsed into numbers here.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "realName")
    /**
     * intAdapter covers every Int? property, from partner_id to balance_func_status; a value
     * outside the Int range or with a fraction fails in the reader rather than being clamped.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "partnerId")
    private val orderStatusNumAdapter: JsonAdapter<OrderStatusNum?> = moshi.adapter(OrderStatusNum::class.java, emptySet(), "orderStatusNum")
    /**
     * vip is the only Boolean field, so its JSON value must be a true or false token; similar
     * flags such as is_promoter go through intAdapter and take numbers instead.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "vip")
    /**
     * Each element of the switchUserInfo array decodes as a full UserInfoResponse, so user records
     * can nest inside one another as deep as the JSON goes.
     */
    private val userInfoListAdapter: JsonAdapter<List<UserInfoResponse>?> = moshi.adapter(Types.newParameterizedType(List::class.java, UserInfoResponse::class.java), emptySet(), "switchUserInfo")

    /**
     * Every property starts as null and is set only when its key appears, so a missing key leaves
     * null, and a key repeated in one object keeps its last value because each later match
     * overwrites the local. A token that is not an object makes beginObject fail.
     */
    override fun fromJson(reader: JsonReader): UserInfoResponse {
        var uId: Long? = null
        var realName: String? = null
        var birthday: Long? = null
        var cardId: String? = null
        var mark: String? = null
        var partnerId: Int? = null
        var groupId: Int? = null
        var nickname: String? = null
        var avatar: String? = null
        var phone: String? = null
        var addTime: Long? = null
        var lastTime: Long? = null
        var nowMoney: String? = null
        var brokeragePrice: String? = null
        var integral: String? = null
        var exp: String? = null
        var signNum: Int? = null
        var status: Int? = null
        var level: Int? = null
        var spreadUid: Long? = null
        var spreadTime: Long? = null
        var userType: String? = null
        var isPromoter: Int? = null
        var payCount: Int? = null
        var spreadCount: Int? = null
        var addres: String? = null
        var loginType: String? = null
        var source: String? = null
        var touristUuid: String? = null
        var isComplete: Int? = null
        var couponCount: Int? = null
        var like: Int? = null
        var orderStatusNum: OrderStatusNum? = null
        var notice: Int? = null
        var recharge: Int? = null
        var orderStatusSum: String? = null
        var extractTotalPrice: String? = null
        var extractPrice: String? = null
        var statu: Int? = null
        var brokenCommission: String? = null
        var commissionCount: String? = null
        var vip: Boolean? = null
        var yesterDay: Int? = null
        var rechargeSwitch: Int? = null
        var switchUserInfo: List<UserInfoResponse>? = null
        var brokenDay: Int? = null
        var balanceFuncStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key not in the table; the
            // value is not consumed yet, so each branch must read exactly one value to keep the
            // reader aligned.
            when (reader.selectName(options)) {
                0 -> {
                uId = longAdapter.fromJson(reader)
            }
                1 -> {
                realName = stringAdapter.fromJson(reader)
            }
                2 -> {
                birthday = longAdapter.fromJson(reader)
            }
                3 -> {
                cardId = stringAdapter.fromJson(reader)
            }
                4 -> {
                mark = stringAdapter.fromJson(reader)
            }
                5 -> {
                partnerId = intAdapter.fromJson(reader)
                    }
                6 -> {
                groupId = intAdapter.fromJson(reader)
            }
                7 -> {
                nickname = stringAdapter.fromJson(reader)
            }
                8 -> {
                avatar = stringAdapter.fromJson(reader)
            }
                9 -> {
                phone = stringAdapter.fromJson(reader)
            }
                10 -> {
                addTime = longAdapter.fromJson(reader)
                    }
                11 -> {
                lastTime = longAdapter.fromJson(reader)
            }
                12 -> {
                nowMoney = stringAdapter.fromJson(reader)
            }
                13 -> {
                brokeragePrice = stringAdapter.fromJson(reader)
            }
                14 -> {
                integral = stringAdapter.fromJson(reader)
            }
                15 -> {
                exp = stringAdapter.fromJson(reader)
            }
                16 -> {
                signNum = intAdapter.fromJson(reader)
                    }
                17 -> {
                status = intAdapter.fromJson(reader)
            }
                18 -> {
                level = intAdapter.fromJson(reader)
            }
                19 -> {
                spreadUid = longAdapter.fromJson(reader)
            }
                20 -> {
                spreadTime = longAdapter.fromJson(reader)
                    }
                21 -> {
                userType = stringAdapter.fromJson(reader)
            }
                22 -> {
                isPromoter = intAdapter.fromJson(reader)
            }
                23 -> {
                payCount = intAdapter.fromJson(reader)
            }
                24 -> {
                spreadCount = intAdapter.fromJson(reader)
                    }
                // The wire key "addres" is held in the local addres and passed to the
                // constructor's address parameter.
                25 -> {
                addres = stringAdapter.fromJson(reader)
            }
                26 -> {
                loginType = stringAdapter.fromJson(reader)
            }
                27 -> {
                source = stringAdapter.fromJson(reader)
            }
                28 -> {
                touristUuid = stringAdapter.fromJson(reader)
                    }
                29 -> {
                isComplete = intAdapter.fromJson(reader)
            }
                30 -> {
                couponCount = intAdapter.fromJson(reader)
            }
                31 -> {
                like = intAdapter.fromJson(reader)
            }
                32 -> {
                // orderStatusNum is a nested object read by its own adapter from the same Moshi
                // instance.
                orderStatusNum = orderStatusNumAdapter.fromJson(reader)
                    }
                33 -> {
                notice = intAdapter.fromJson(reader)
            }
                34 -> {
                recharge = intAdapter.fromJson(reader)
            }
                35 -> {
                orderStatusSum = stringAdapter.fromJson(reader)
            }
                36 -> {
                extractTotalPrice = stringAdapter.fromJson(reader)
                    }
                37 -> {
                extractPrice = stringAdapter.fromJson(reader)
            }
                38 -> {
                statu = intAdapter.fromJson(reader)
            }
                39 -> {
                brokenCommission = stringAdapter.fromJson(reader)
            }
                40 -> {
                commissionCount = stringAdapter.fromJson(reader)
                    }
                41 -> {
                vip = booleanAdapter.fromJson(reader)
            }
                // The wire key yesterDay ends up in the yesterday property.
                42 -> {
                yesterDay = intAdapter.fromJson(reader)
            }
                43 -> {
                rechargeSwitch = intAdapter.fromJson(reader)
            }
                44 -> {
                switchUserInfo = userInfoListAdapter.fromJson(reader)
                    }
                45 -> {
                brokenDay = intAdapter.fromJson(reader)
            }
                46 -> {
                balanceFuncStatus = intAdapter.fromJson(reader)
            }
                -1 -> {
                    // An unmatched name is still pending, so skipName consumes it and skipValue
                    // drops its value, a whole nested object or array included; unknown fields are
                    // ignored rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Runs only after hasNext reports no more keys, so every value has been read or skipped by
        // then.
        reader.endObject()
        // Arguments are passed by name, so their order need not follow the key table; the two
        // renamed ones are address from addres and yesterday from yesterDay.
        return UserInfoResponse(
            uId = uId,
            realName = realName,
            birthday = birthday,
            cardId = cardId,
            mark = mark,
            partnerId = partnerId,
            groupId = groupId,
            nickname = nickname,
            avatar = avatar,
            phone = phone,
            addTime = addTime,
            lastTime = lastTime,
            nowMoney = nowMoney,
            brokeragePrice = brokeragePrice,
            integral = integral,
            exp = exp,
            signNum = signNum,
            status = status,
            level = level,
            spreadUid = spreadUid,
            spreadTime = spreadTime,
            userType = userType,
            isPromoter = isPromoter,
            payCount = payCount,
            spreadCount = spreadCount,
            address = addres,
            loginType = loginType,
            source = source,
            touristUuid = touristUuid,
            isComplete = isComplete,
            couponCount = couponCount,
            like = like,
            orderStatusNum = orderStatusNum,
            notice = notice,
            recharge = recharge,
            orderStatusSum = orderStatusSum,
            extractTotalPrice = extractTotalPrice,
            extractPrice = extractPrice,
            statu = statu,
            brokenCommission = brokenCommission,
            commissionCount = commissionCount,
            vip = vip,
            yesterday = yesterDay,
            rechargeSwitch = rechargeSwitch,
            switchUserInfo = switchUserInfo,
            brokenDay = brokenDay,
            balanceFuncStatus = balanceFuncStatus
        )
    }

    /**
     * Writes every property under its wire key in key-table order with the same delegates fromJson
     * uses, so output carries the names fromJson expects, addres and yesterDay included. A null
     * value throws; callers wanting null output must wrap this adapter with nullSafe. Whether a
     * null property appears as a null entry or is left out depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value: UserInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name call must be followed by exactly one value write before the next name.
        writer.name("uid")
        longAdapter.toJson(writer, value.uId)
        writer.name("real_name")
        stringAdapter.toJson(writer, value.realName)
        writer.name("birthday")
        longAdapter.toJson(writer, value.birthday)
        writer.name("card_id")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("mark")
        stringAdapter.toJson(writer, value.mark)
        writer.name("partner_id")
        intAdapter.toJson(writer, value.partnerId)
        writer.name("group_id")
        intAdapter.toJson(writer, value.groupId)
        writer.name("nickname")
        stringAdapter.toJson(writer, value.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value.avatar)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("add_time")
        longAdapter.toJson(writer, value.addTime)
        writer.name("last_time")
        longAdapter.toJson(writer, value.lastTime)
        writer.name("now_money")
        stringAdapter.toJson(writer, value.nowMoney)
        writer.name("brokerage_price")
        stringAdapter.toJson(writer, value.brokeragePrice)
        writer.name("integral")
        stringAdapter.toJson(writer, value.integral)
        writer.name("exp")
        stringAdapter.toJson(writer, value.exp)
        writer.name("sign_num")
        intAdapter.toJson(writer, value.signNum)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("level")
        intAdapter.toJson(writer, value.level)
        writer.name("spread_uid")
        longAdapter.toJson(writer, value.spreadUid)
        writer.name("spread_time")
        longAdapter.toJson(writer, value.spreadTime)
        writer.name("user_type")
        stringAdapter.toJson(writer, value.userType)
        writer.name("is_promoter")
        intAdapter.toJson(writer, value.isPromoter)
        writer.name("pay_count")
        intAdapter.toJson(writer, value.payCount)
        writer.name("spread_count")
        intAdapter.toJson(writer, value.spreadCount)
        // address goes back out under "addres" so a written object can be read again by fromJson.
        writer.name("addres")
        stringAdapter.toJson(writer, value.address)
        writer.name("login_type")
        stringAdapter.toJson(writer, value.loginType)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("tourist_uuid")
        stringAdapter.toJson(writer, value.touristUuid)
        writer.name("is_complete")
        intAdapter.toJson(writer, value.isComplete)
        writer.name("couponCount")
        intAdapter.toJson(writer, value.couponCount)
        writer.name("like")
        intAdapter.toJson(writer, value.like)
        writer.name("orderStatusNum")
        orderStatusNumAdapter.toJson(writer, value.orderStatusNum)
        writer.name("notice")
        intAdapter.toJson(writer, value.notice)
        writer.name("recharge")
        intAdapter.toJson(writer, value.recharge)
        writer.name("orderStatusSum")
        stringAdapter.toJson(writer, value.orderStatusSum)
        writer.name("extractTotalPrice")
        stringAdapter.toJson(writer, value.extractTotalPrice)
        writer.name("extractPrice")
        stringAdapter.toJson(writer, value.extractPrice)
        writer.name("statu")
        intAdapter.toJson(writer, value.statu)
        writer.name("broken_commission")
        stringAdapter.toJson(writer, value.brokenCommission)
        writer.name("commissionCount")
        stringAdapter.toJson(writer, value.commissionCount)
        writer.name("vip")
        booleanAdapter.toJson(writer, value.vip)
        writer.name("yesterDay")
        intAdapter.toJson(writer, value.yesterday)
        writer.name("recharge_switch")
        intAdapter.toJson(writer, value.rechargeSwitch)
        writer.name("switchUserInfo")
        // Nested user records are written as a JSON array, each element as a UserInfoResponse
        // object.
        userInfoListAdapter.toJson(writer, value.switchUserInfo)
        writer.name("broken_day")
        intAdapter.toJson(writer, value.brokenDay)
        writer.name("balance_func_status")
        intAdapter.toJson(writer, value.balanceFuncStatus)
        writer.endObject()
    }
}
