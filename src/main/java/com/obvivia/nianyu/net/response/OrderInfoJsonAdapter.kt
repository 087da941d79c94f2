/*
 * Converts order JSON objects to OrderInfo values and back using Moshi's streaming reader and
 * writer. The constructor asks Moshi for one delegate adapter per value type, and both directions
 * route every property through those shared delegates, so a change to how strings are read affects
 * all string properties at once. Reading matches each key against a fixed table of names, stores
 * the decoded value in a local, and builds the OrderInfo only after the closing brace; writing
 * emits the same names in table order. The key table, the when branches, the constructor argument
 * order and the names written by toJson must stay in step whenever a property is added or renamed.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Uses the Moshi instance only to look up delegate adapters once at construction and keeps no
 * per-call state, so one instance serves any number of reads and writes.
 */
class OrderInfoJsonAdapter(moshi: Moshi) : JsonAdapter<OrderInfo>() {
   /**
    * Lookup table for selectName: a key's position here is its branch index in fromJson, e.g.
    * "uid" sits at position 2 and is routed to uId. Names must be unique and new names belong at
    * the end, otherwise every later index shifts and values land in the wrong locals. Matching is
    * exact, so "cartInfo" and "offlinePayStatus" must arrive in camelCase while most other keys
    * are snake_case.
    */
   val options: JsonReader.Options = JsonReader.Options.of("id", "order_id", "uid", "real_name", "user_phone",
      "user_address", "cart_id", "freight_price", "total_num", "total_price", "total_postage", "pay_price",
      "pay_postage", "deduction_price", "coupon_id", "coupon_price", "paid", "pay_time", "pay_type", "add_time",
      "status", "refund_status", "refund_reason_wap_img", "refund_reason_wap_explain", "refund_reason_time",
      "refund_reason_wap", "refund_reason", "refund_price", "delivery_name", "delivery_type", "delivery_id",
      "gain_integral", "use_integral", "back_integral", "mark", "is_del", "unique", "remark", "mer_id",
      "is_mer_check", "combination_id", "pink_id", "cost", "seckill_id", "bargain_id", "verify_code", "store_id",
      "shipping_type", "clerk_id", "is_channel", "is_remind", "is_system_del", "account_no", "comment",
      "updated_time", "export_supplier_id", "is_first", "old_id", "code_id", "code_price", "pass_id",
      "channel_id", "nickname", "phone", "spread_uid", "spread_nickname", "cartInfo", "_status", "_pay_time",
      "_add_time", "status_pic", "offlinePayStatus", "detail_url", "is_again", "payment_type", "btn",
      "new_info")

   /**
    * Boxed Long type, so JSON null decodes to null instead of failing; shared by id, uid, pay_time
    * and add_time. The "id" argument only labels the error Moshi raises if it cannot find an
    * adapter for the type.
    */
   val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

   /**
    * Single String delegate for every String? property, prices and text timestamps included; JSON
    * null yields null.
    */
   val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "orderId")

   /**
    * Reads cart_id as a JSON array whose elements are decoded by Moshi's String adapter.
    */
   val listStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "cartId")

   /**
    * Boxed Int shared by flag and id properties such as paid, status and is_del; a number with a
    * fraction or outside Int range makes the read fail instead of being truncated.
    */
   val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "totalNum")

   /**
    * Decodes the cartInfo array by handing each element to the adapter Moshi provides for
    * CartInfo.
    */
   val listCartInfoAdapter: JsonAdapter<List<CartInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartInfo::class.java), emptySet(), "cartInfo")

   /**
    * Delegate for the nested _status object, resolved by Moshi from the OrderStatus type.
    */
   val orderStatusAdapter: JsonAdapter<OrderStatus?> =
      moshi.adapter(OrderStatus::class.java, emptySet(), "orderStatus")

   /**
    * Decodes the btn array element by element with Moshi's adapter for OrderBtn.
    */
   val listOrderBtnAdapter: JsonAdapter<List<OrderBtn>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderBtn::class.java), emptySet(), "btn")

   /**
    * Expects the reader to sit on an object: beginObject throws on any other token, including a
    * bare JSON null, so a nullable order needs this adapter wrapped with nullSafe(). No key is
    * required; each absent key leaves its argument null, e.g. {"id":5} yields an OrderInfo with id
    * 5 and every other argument null.
    */
   override fun fromJson(reader: JsonReader): OrderInfo {
      var id: Long? = null
      var orderId: String? = null
      var uId: Long? = null
      var realName: String? = null
      var userPhone: String? = null
      var userAddress: String? = null
      var cartId: List<String>? = null
      var freightPrice: String? = null
      var totalNum: Int? = null
      var totalPrice: String? = null
      var totalPostage: String? = null
      var payPrice: String? = null
      var payPostage: String? = null
      var deductionPrice: String? = null
      var couponId: String? = null
      var couponPrice: String? = null
      var paid: Int? = null
      var payTime: Long? = null
      var payType: String? = null
      var addTime: Long? = null
      var status: Int? = null
      var refundStatus: Int? = null
      var refundReasonWapImg: String? = null
      var refundReasonWapExplain: String? = null
      var refundReasonTime: String? = null
      var refundReasonWap: String? = null
      var refundReason: String? = null
      var refundPrice: String? = null
      var deliveryName: String? = null
      var deliveryType: String? = null
      var deliveryId: String? = null
      var gainIntegral: String? = null
      var useIntegral: String? = null
      var backIntegral: String? = null
      var mark: String? = null
      var isDel: Int? = null
      var unique: String? = null
      var remark: String? = null
      var merId: Int? = null
      var isMerCheck: Int? = null
      var combinationId: Int? = null
      var pinkId: Int? = null
      var cost: String? = null
      var seckillId: Int? = null
      var bargainId: Int? = null
      var verifyCode: String? = null
      var storeId: String? = null
      var shippingType: String? = null
      var clerkId: Int? = null
      var isChannel: Int? = null
      var isRemind: Int? = null
      var isSystemDel: Int? = null
      var accountNo: String? = null
      var comment: String? = null
      var updatedTime: String? = null
      var exportSupplierId: String? = null
      var isFirst: Int? = null
      var oldId: String? = null
      var codeId: Int? = null
      var codePrice: String? = null
      var passId: String? = null
      var channelId: Int? = null
      var nickname: String? = null
      var phone: String? = null
      var spreadUid: Int? = null
      var spreadNickname: String? = null
      var cartInfo: List<CartInfo>? = null
      var orderStatus: OrderStatus? = null
      var payTimeStr: String? = null
      var addTimeStr: String? = null
      var statusPic: String? = null
      var offlinePayStatus: Int? = null
      var detailUrl: String? = null
      var isAgain: Int? = null
      var paymentType: String? = null
      var btn: List<OrderBtn>? = null
      var newInfo: String? = null
      // Consumes the opening brace; keys are then read one at a time until hasNext reports the
      // closing brace.
      reader.beginObject()
      while (reader.hasNext()) {
         // selectName consumes a matched key and returns its index in options; for an unknown key
         // it returns -1 without consuming it, which is why the -1 branch must skip the name
         // before the value.
         when (reader.selectName(options)) {
            // Each branch overwrites its local, so when a key appears twice the later value wins,
            // and an explicit null clears a value read earlier.
            0 -> id = longAdapter.fromJson(reader)
            1 -> orderId = stringAdapter.fromJson(reader)
            2 -> uId = longAdapter.fromJson(reader)
            3 -> realName = stringAdapter.fromJson(reader)
            4 -> userPhone = stringAdapter.fromJson(reader)
            5 -> userAddress = stringAdapter.fromJson(reader)
            6 -> cartId = listStringAdapter.fromJson(reader)
            7 -> freightPrice = stringAdapter.fromJson(reader)
            8 -> totalNum = intAdapter.fromJson(reader)
            9 -> totalPrice = stringAdapter.fromJson(reader)
            10 -> totalPostage = stringAdapter.fromJson(reader)
            11 -> payPrice = stringAdapter.fromJson(reader)
            12 -> payPostage = stringAdapter.fromJson(reader)
            13 -> deductionPrice = stringAdapter.fromJson(reader)
            14 -> couponId = stringAdapter.fromJson(reader)
            15 -> couponPrice = stringAdapter.fromJson(reader)
            16 -> paid = intAdapter.fromJson(reader)
            // pay_time is read as a number into payTime, while the separate _pay_time key at index
            // 68 fills payTimeStr; the two are independent and either may be missing.
            17 -> payTime = longAdapter.fromJson(reader)
            18 -> payType = stringAdapter.fromJson(reader)
            19 -> addTime = longAdapter.fromJson(reader)
            20 -> status = intAdapter.fromJson(reader)
            21 -> refundStatus = intAdapter.fromJson(reader)
            22 -> refundReasonWapImg = stringAdapter.fromJson(reader)
            23 -> refundReasonWapExplain = stringAdapter.fromJson(reader)
            24 -> refundReasonTime = stringAdapter.fromJson(reader)
            25 -> refundReasonWap = stringAdapter.fromJson(reader)
            26 -> refundReason = stringAdapter.fromJson(reader)
            27 -> refundPrice = stringAdapter.fromJson(reader)
            28 -> deliveryName = stringAdapter.fromJson(reader)
            29 -> deliveryType = stringAdapter.fromJson(reader)
            30 -> deliveryId = stringAdapter.fromJson(reader)
            31 -> gainIntegral = stringAdapter.fromJson(reader)
            32 -> useIntegral = stringAdapter.fromJson(reader)
            33 -> backIntegral = stringAdapter.fromJson(reader)
            34 -> mark = stringAdapter.fromJson(reader)
            35 -> isDel = intAdapter.fromJson(reader)
            36 -> unique = stringAdapter.fromJson(reader)
            37 -> remark = stringAdapter.fromJson(reader)
            38 -> merId = intAdapter.fromJson(reader)
            39 -> isMerCheck = intAdapter.fromJson(reader)
            40 -> combinationId = intAdapter.fromJson(reader)
            41 -> pinkId = intAdapter.fromJson(reader)
            42 -> cost = stringAdapter.fromJson(reader)
            43 -> seckillId = intAdapter.fromJson(reader)
            44 -> bargainId = intAdapter.fromJson(reader)
            45 -> verifyCode = stringAdapter.fromJson(reader)
            46 -> storeId = stringAdapter.fromJson(reader)
            47 -> shippingType = stringAdapter.fromJson(reader)
            48 -> clerkId = intAdapter.fromJson(reader)
            49 -> isChannel = intAdapter.fromJson(reader)
            50 -> isRemind = intAdapter.fromJson(reader)
            51 -> isSystemDel = intAdapter.fromJson(reader)
            52 -> accountNo = stringAdapter.fromJson(reader)
            53 -> comment = stringAdapter.fromJson(reader)
            54 -> updatedTime = stringAdapter.fromJson(reader)
            55 -> exportSupplierId = stringAdapter.fromJson(reader)
            56 -> isFirst = intAdapter.fromJson(reader)
            57 -> oldId = stringAdapter.fromJson(reader)
            58 -> codeId = intAdapter.fromJson(reader)
            59 -> codePrice = stringAdapter.fromJson(reader)
            60 -> passId = stringAdapter.fromJson(reader)
            61 -> channelId = intAdapter.fromJson(reader)
            62 -> nickname = stringAdapter.fromJson(reader)
            63 -> phone = stringAdapter.fromJson(reader)
            64 -> spreadUid = intAdapter.fromJson(reader)
            65 -> spreadNickname = stringAdapter.fromJson(reader)
            66 -> cartInfo = listCartInfoAdapter.fromJson(reader)
            // _status is decoded as a nested object, so a string or number under this key fails
            // the whole order instead of being skipped.
            67 -> orderStatus = orderStatusAdapter.fromJson(reader)
            68 -> payTimeStr = stringAdapter.fromJson(reader)
            69 -> addTimeStr = stringAdapter.fromJson(reader)
            70 -> statusPic = stringAdapter.fromJson(reader)
            71 -> offlinePayStatus = intAdapter.fromJson(reader)
            72 -> detailUrl = stringAdapter.fromJson(reader)
            73 -> isAgain = intAdapter.fromJson(reader)
            74 -> paymentType = stringAdapter.fromJson(reader)
            75 -> btn = listOrderBtnAdapter.fromJson(reader)
            // new_info holds the last index, 76; a new key would take 77 and its branch goes after
            // this one.
            76 -> newInfo = stringAdapter.fromJson(reader)
            -1 -> {
               // Extra keys are discarded together with their whole value, nested objects
               // included, so unrecognised fields do not break parsing.
               reader.skipName()
               reader.skipValue()
            }
         }
      }
      // Consumes the closing brace, leaving the reader positioned for whatever follows, such as
      // the next element of an enclosing array.
      reader.endObject()
      // Arguments are positional, so their order must match OrderInfo's constructor; swapping two
      // adjacent String? or Int? arguments here would still compile but silently exchange their
      // values.
      return OrderInfo(
         id,
         orderId,
         uId,
         realName,
         userPhone,
         userAddress,
         cartId,
         freightPrice,
         totalNum,
         totalPrice,
         totalPostage,
         payPrice,
         payPostage,
         deductionPrice,
         couponId,
         couponPrice,
         paid,
         payTime,
         payType,
         addTime,
         status,
         refundStatus,
         refundReasonWapImg,
         refundReasonWapExplain,
         refundReasonTime,
         refundReasonWap,
         refundReason,
         refundPrice,
         deliveryName,
         deliveryType,
         deliveryId,
         gainIntegral,
         useIntegral,
         backIntegral,
         mark,
         isDel,
         unique,
         remark,
         merId,
         isMerCheck,
         combinationId,
         pinkId,
         cost,
         seckillId,
         bargainId,
         verifyCode,
         storeId,
         shippingType,
         clerkId,
         isChannel,
         isRemind,
         isSystemDel,
         accountNo,
         comment,
         updatedTime,
         exportSupplierId,
         isFirst,
         oldId,
         codeId,
         codePrice,
         passId,
         channelId,
         nickname,
         phone,
         spreadUid,
         spreadNickname,
         cartInfo,
         orderStatus,
         payTimeStr,
         addTimeStr,
         statusPic,
         offlinePayStatus,
         detailUrl,
         isAgain,
         paymentType,
         btn,
         newInfo,
      )
   }

   /**
    * Writes one object with a name for each property, 77 in all, pairing each name with the same
    * delegate used for reading so the output can be read back by fromJson.
    */
   override fun toJson(writer: JsonWriter, value: OrderInfo?) {
      // A null order cannot be written as an object; callers that want JSON null must wrap the
      // adapter with nullSafe().
      if (value == null) {
         throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // For a null property the delegate writes a null value, and a Moshi writer without
      // serializeNulls then drops the pending name, so null properties vanish from the output
      // instead of appearing as null.
      writer.name("id")
      longAdapter.toJson(writer, value.id)
      writer.name("order_id")
      stringAdapter.toJson(writer, value.orderId)
      writer.name("uid")
      longAdapter.toJson(writer, value.uId)
      writer.name("real_name")
      stringAdapter.toJson(writer, value.realName)
      writer.name("user_phone")
      stringAdapter.toJson(writer, value.userPhone)
      writer.name("user_address")
      stringAdapter.toJson(writer, value.userAddress)
      writer.name("cart_id")
      listStringAdapter.toJson(writer, value.cartId)
      writer.name("freight_price")
      stringAdapter.toJson(writer, value.freightPrice)
      writer.name("total_num")
      intAdapter.toJson(writer, value.totalNum)
      writer.name("total_price")
      stringAdapter.toJson(writer, value.totalPrice)
      writer.name("total_postage")
      stringAdapter.toJson(writer, value.totalPostage)
      writer.name("pay_price")
      stringAdapter.toJson(writer, value.payPrice)
      writer.name("pay_postage")
      stringAdapter.toJson(writer, value.payPostage)
      writer.name("deduction_price")
      stringAdapter.toJson(writer, value.deductionPrice)
      writer.name("coupon_id")
      stringAdapter.toJson(writer, value.couponId)
      writer.name("coupon_price")
      stringAdapter.toJson(writer, value.couponPrice)
      writer.name("paid")
      intAdapter.toJson(writer, value.paid)
      writer.name("pay_time")
      longAdapter.toJson(writer, value.payTime)
      writer.name("pay_type")
      stringAdapter.toJson(writer, value.payType)
      writer.name("add_time")
      longAdapter.toJson(writer, value.addTime)
      writer.name("status")
      intAdapter.toJson(writer, value.status)
      writer.name("refund_status")
      intAdapter.toJson(writer, value.refundStatus)
      writer.name("refund_reason_wap_img")
      stringAdapter.toJson(writer, value.refundReasonWapImg)
      writer.name("refund_reason_wap_explain")
      stringAdapter.toJson(writer, value.refundReasonWapExplain)
      writer.name("refund_reason_time")
      stringAdapter.toJson(writer, value.refundReasonTime)
      writer.name("refund_reason_wap")
      stringAdapter.toJson(writer, value.refundReasonWap)
      writer.name("refund_reason")
      stringAdapter.toJson(writer, value.refundReason)
      writer.name("refund_price")
      stringAdapter.toJson(writer, value.refundPrice)
      writer.name("delivery_name")
      stringAdapter.toJson(writer, value.deliveryName)
      writer.name("delivery_type")
      stringAdapter.toJson(writer, value.deliveryType)
      writer.name("delivery_id")
      stringAdapter.toJson(writer, value.deliveryId)
      writer.name("gain_integral")
      stringAdapter.toJson(writer, value.gainIntegral)
      writer.name("use_integral")
      stringAdapter.toJson(writer, value.useIntegral)
      writer.name("back_integral")
      stringAdapter.toJson(writer, value.backIntegral)
      writer.name("mark")
      stringAdapter.toJson(writer, value.mark)
      writer.name("is_del")
      intAdapter.toJson(writer, value.isDel)
      writer.name("unique")
      stringAdapter.toJson(writer, value.unique)
      writer.name("remark")
      stringAdapter.toJson(writer, value.remark)
      writer.name("mer_id")
      intAdapter.toJson(writer, value.merId)
      writer.name("is_mer_check")
      intAdapter.toJson(writer, value.isMerCheck)
      writer.name("combination_id")
      intAdapter.toJson(writer, value.combinationId)
      writer.name("pink_id")
      intAdapter.toJson(writer, value.pinkId)
      writer.name("cost")
      stringAdapter.toJson(writer, value.cost)
      writer.name("seckill_id")
      intAdapter.toJson(writer, value.seckillId)
      writer.name("bargain_id")
      intAdapter.toJson(writer, value.bargainId)
      writer.name("verify_code")
      stringAdapter.toJson(writer, value.verifyCode)
      writer.name("store_id")
      stringAdapter.toJson(writer, value.storeId)
      writer.name("shipping_type")
      stringAdapter.toJson(writer, value.shippingType)
      writer.name("clerk_id")
      intAdapter.toJson(writer, value.clerkId)
      writer.name("is_channel")
      intAdapter.toJson(writer, value.isChannel)
      writer.name("is_remind")
      intAdapter.toJson(writer, value.isRemind)
      writer.name("is_system_del")
      intAdapter.toJson(writer, value.isSystemDel)
      writer.name("account_no")
      stringAdapter.toJson(writer, value.accountNo)
      writer.name("comment")
      stringAdapter.toJson(writer, value.comment)
      writer.name("updated_time")
      stringAdapter.toJson(writer, value.updatedTime)
      writer.name("export_supplier_id")
      stringAdapter.toJson(writer, value.exportSupplierId)
      writer.name("is_first")
      intAdapter.toJson(writer, value.isFirst)
      writer.name("old_id")
      stringAdapter.toJson(writer, value.oldId)
      writer.name("code_id")
      intAdapter.toJson(writer, value.codeId)
      writer.name("code_price")
      stringAdapter.toJson(writer, value.codePrice)
      writer.name("pass_id")
      stringAdapter.toJson(writer, value.passId)
      writer.name("channel_id")
      intAdapter.toJson(writer, value.channelId)
      writer.name("nickname")
      stringAdapter.toJson(writer, value.nickname)
      writer.name("phone")
      stringAdapter.toJson(writer, value.phone)
      writer.name("spread_uid")
      intAdapter.toJson(writer, value.spreadUid)
      writer.name("spread_nickname")
      stringAdapter.toJson(writer, value.spreadNickname)
      // The underscore keys written below hold the nested status object and the text forms of the
      // times, separate from status, pay_time and add_time written above.
      writer.name("cartInfo")
      listCartInfoAdapter.toJson(writer, value.cartInfo)
      writer.name("_status")
      orderStatusAdapter.toJson(writer, value.orderStatus)
      writer.name("_pay_time")
      stringAdapter.toJson(writer, value.payTimeStr)
      writer.name("_add_time")
      stringAdapter.toJson(writer, value.addTimeStr)
      writer.name("status_pic")
      stringAdapter.toJson(writer, value.statusPic)
      writer.name("offlinePayStatus")
      intAdapter.toJson(writer, value.offlinePayStatus)
      writer.name("detail_url")
      stringAdapter.toJson(writer, value.detailUrl)
      writer.name("is_again")
      intAdapter.toJson(writer, value.isAgain)
      writer.name("payment_type")
      stringAdapter.toJson(writer, value.paymentType)
      writer.name("btn")
      listOrderBtnAdapter.toJson(writer, value.btn)
      writer.name("new_info")
      stringAdapter.toJson(writer, value.newInfo)
      // Closes the object; although the writes above follow the options order, fromJson accepts
      // the keys in any order.
      writer.endObject()
   }

   /**
    * Fixed label returned when the adapter is printed, naming the type it handles.
    */
   override fun toString(): String {
      return "GeneratedJsonAdapter(OrderInfo)"
   }
}
