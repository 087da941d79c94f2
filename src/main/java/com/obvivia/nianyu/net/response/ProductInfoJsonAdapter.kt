/*
 * Converts between JSON objects and ProductInfo values with Moshi, mapping the 65 snake_case and
 * mixed-case JSON keys to constructor arguments and back. The constructor resolves one delegate
 * adapter per value type from the supplied Moshi instance: Long, Int, String, List<String> and
 * AttrInfo. Both directions reuse those adapters for every key of that type. fromJson collects
 * each recognised key into a nullable local, skips unknown keys, and builds ProductInfo only after
 * the whole object is read. toJson writes the same keys back in the order the options list
 * declares them, so the options list, the when branches and the toJson key names must stay aligned
 * index by index.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Every delegate adapter is resolved once, when the instance is constructed, so the Moshi instance
 * is not queried again for each product parsed or written.
 */
class ProductInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductInfo>() {
    /**
     * Position in this list is the index selectName returns, so index 0 is "id" and index 64 is
     * "unique". Inserting a key anywhere but the end shifts every later branch in fromJson. Names
     * are matched exactly, so "vip_truePrice" and "vip_price" are distinct keys, and a key
     * differing only in case counts as unknown.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "mer_id",
            "image", "recommend_image", "slider_image", "store_name", "store_info", "keyword", "bar_code",
            "cate_id", "price", "vip_price", "ot_price", "postage", "unit_name", "sort", "sales", "stock", "is_show",
            "is_hot", "is_benefit", "is_best", "is_new", "add_time", "is_postage", "is_del", "mer_use",
            "give_integral", "cost", "is_seckill", "is_bargain", "is_good", "is_sub", "ficti", "browse", "code_path",
            "soure_link", "video_link", "temp_id", "spec_type", "activity", "spu", "label_id", "store_short_name",
            "is_hide", "jd_price", "jd_url", "addpostage", "is_applet_hide", "cost2", "max_number_single",
            "supplier_id", "is_virtual", "classify", "sms_content", "next_order_discount", "huichuang_id",
            "template_id", "validity", "attrInfo", "truePrice", "vip_truePrice", "trueStock", "costPrice", "unique")
    /**
     * Requested as the boxed Java Long type. Despite the trailing "id" label, the same adapter
     * also decodes and encodes "add_time".
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * Shared by every integer key, including the is_* flags. These values are read as Int, so a
     * number too large for an Int, such as 3000000000 for "sales", makes the whole parse fail
     * rather than wrap around.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "mer_id")
    /**
     * Shared by all string keys, prices included. The reader's nextString also returns a JSON
     * number in its text form, so "price": 12.5 comes back as the string "12.5".
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image")
    /**
     * Requested as the parameterized type List<String>, so Moshi decodes the array element by
     * element. It is used only for "slider_image", whose value must therefore be a JSON array.
     */
    val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "sliderImage")
    /**
     * Delegates the nested "attrInfo" value to the adapter Moshi resolves for AttrInfo, for both
     * reading and writing.
     */
    val attrInfoAdapter: JsonAdapter<AttrInfo> = moshi.adapter(AttrInfo::class.java, emptySet(), "attrInfo")

    /**
     * Reads exactly one JSON object starting at the reader's current position. If the next token
     * is not the start of an object, beginObject throws, so a bare JSON null is not accepted here.
     */
    override fun fromJson(reader: JsonReader): ProductInfo {
        reader.beginObject()
        // Every field starts as null and stays null if its key never appears. An empty object {}
        // therefore yields a ProductInfo whose 65 arguments are all null; no key is required.
        var productId: Long? = null
        var merId: Int? = null
        var image: String? = null
        var recommendImage: String? = null
        var sliderImage: List<String>? = null
        var storeName: String? = null
        var storeInfo: String? = null
        var keyword: String? = null
        var barCode: String? = null
        var cateId: String? = null
        var price: String? = null
        var vipPrice: String? = null
        var otPrice: String? = null
        var postage: String? = null
        var unitName: String? = null
        var sort: Int? = null
        var sales: Int? = null
        var stock: Int? = null
        var isShow: Int? = null
        var isHot: Int? = null
        var isBenefit: Int? = null
        var isBest: Int? = null
        var isNew: Int? = null
        var addTime: Long? = null
        var isPostage: Int? = null
        var isDel: Int? = null
        var merUse: Int? = null
        var giveIntegral: String? = null
        var cost: String? = null
        var isSeckill: Int? = null
        var isBargain: Int? = null
        var isGood: Int? = null
        var isSub: Int? = null
        var fictitiousSales: Int? = null
        var browseCount: Int? = null
        var codePath: String? = null
        var soureLink: String? = null
        var videoLink: String? = null
        var tempId: Int? = null
        var specType: Int? = null
        var activity: String? = null
        var spu: String? = null
        var labelId: String? = null
        var storeShortName: String? = null
        var isHide: Int? = null
        var jdPrice: String? = null
        var jdUrl: String? = null
        var addPostAge: String? = null
        var isAppletHide: Int? = null
        var altCost: String? = null
        var maxNumberSingle: Int? = null
        var supplierId: Int? = null
        var isVirtual: Int? = null
        var classify: Int? = null
        var smsContent: String? = null
        var nextOrderDiscount: String? = null
        var huichuangId: Int? = null
        var templateId: String? = null
        var validity: Int? = null
        var attrInfo: AttrInfo? = null
        var truePrice: String? = null
        var vipTruePrice: String? = null
        var trueStock: Int? = null
        var costPrice: String? = null
        var unique: String? = null
        // Loops over name/value pairs until the closing brace. If a key is duplicated, the later
        // value overwrites the earlier one, because each branch simply reassigns its local.
        while (reader.hasNext()) {
            // selectName consumes a name that is in options and returns its index; for any other
            // name it returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                -1 -> {
                    // Because the unmatched name was not consumed, it has to be skipped first and
                    // then its value, or the next selectName would land on a value instead of a
                    // name. This is how unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // Each branch consumes exactly one value, using the adapter for that key's type.
                // Some local names differ from their JSON keys: ficti is read into
                // fictitiousSales, browse into browseCount and cost2 into altCost. Match branches
                // to keys by index, not by name.
                0 -> productId = longAdapter.fromJson(reader)
                1 -> merId = intAdapter.fromJson(reader)
                2 -> image = stringAdapter.fromJson(reader)
                3 -> recommendImage = stringAdapter.fromJson(reader)
                4 -> sliderImage = stringListAdapter.fromJson(reader)
                5 -> storeName = stringAdapter.fromJson(reader)
                6 -> storeInfo = stringAdapter.fromJson(reader)
                7 -> keyword = stringAdapter.fromJson(reader)
                8 -> barCode = stringAdapter.fromJson(reader)
                9 -> cateId = stringAdapter.fromJson(reader)
                10 -> price = stringAdapter.fromJson(reader)
                11 -> vipPrice = stringAdapter.fromJson(reader)
                12 -> otPrice = stringAdapter.fromJson(reader)
                13 -> postage = stringAdapter.fromJson(reader)
                14 -> unitName = stringAdapter.fromJson(reader)
                15 -> sort = intAdapter.fromJson(reader)
                16 -> sales = intAdapter.fromJson(reader)
                17 -> stock = intAdapter.fromJson(reader)
                18 -> isShow = intAdapter.fromJson(reader)
                19 -> isHot = intAdapter.fromJson(reader)
                20 -> isBenefit = intAdapter.fromJson(reader)
                21 -> isBest = intAdapter.fromJson(reader)
                22 -> isNew = intAdapter.fromJson(reader)
                // Apart from id, add_time is the only key read as a Long.
                23 -> addTime = longAdapter.fromJson(reader)
                24 -> isPostage = intAdapter.fromJson(reader)
                25 -> isDel = intAdapter.fromJson(reader)
                26 -> merUse = intAdapter.fromJson(reader)
                27 -> giveIntegral = stringAdapter.fromJson(reader)
                28 -> cost = stringAdapter.fromJson(reader)
                29 -> isSeckill = intAdapter.fromJson(reader)
                30 -> isBargain = intAdapter.fromJson(reader)
                31 -> isGood = intAdapter.fromJson(reader)
                32 -> isSub = intAdapter.fromJson(reader)
                33 -> fictitiousSales = intAdapter.fromJson(reader)
                34 -> browseCount = intAdapter.fromJson(reader)
                35 -> codePath = stringAdapter.fromJson(reader)
                36 -> soureLink = stringAdapter.fromJson(reader)
                37 -> videoLink = stringAdapter.fromJson(reader)
                38 -> tempId = intAdapter.fromJson(reader)
                39 -> specType = intAdapter.fromJson(reader)
                40 -> activity = stringAdapter.fromJson(reader)
                41 -> spu = stringAdapter.fromJson(reader)
                42 -> labelId = stringAdapter.fromJson(reader)
                43 -> storeShortName = stringAdapter.fromJson(reader)
                44 -> isHide = intAdapter.fromJson(reader)
                45 -> jdPrice = stringAdapter.fromJson(reader)
                46 -> jdUrl = stringAdapter.fromJson(reader)
                47 -> addPostAge = stringAdapter.fromJson(reader)
                48 -> isAppletHide = intAdapter.fromJson(reader)
                49 -> altCost = stringAdapter.fromJson(reader)
                50 -> maxNumberSingle = intAdapter.fromJson(reader)
                51 -> supplierId = intAdapter.fromJson(reader)
                52 -> isVirtual = intAdapter.fromJson(reader)
                53 -> classify = intAdapter.fromJson(reader)
                54 -> smsContent = stringAdapter.fromJson(reader)
                55 -> nextOrderDiscount = stringAdapter.fromJson(reader)
                56 -> huichuangId = intAdapter.fromJson(reader)
                57 -> templateId = stringAdapter.fromJson(reader)
                58 -> validity = intAdapter.fromJson(reader)
                // "attrInfo", "truePrice", "trueStock" and "costPrice" are camelCase, unlike most
                // keys, and must be spelled exactly as they appear in the JSON.
                59 -> attrInfo = attrInfoAdapter.fromJson(reader)
                60 -> truePrice = stringAdapter.fromJson(reader)
                61 -> vipTruePrice = stringAdapter.fromJson(reader)
                62 -> trueStock = intAdapter.fromJson(reader)
                63 -> costPrice = stringAdapter.fromJson(reader)
                64 -> unique = stringAdapter.fromJson(reader)
                else -> {
                }
            }
        }
        // Consumes the closing brace. Without it, an enclosing reader, for example one iterating
        // an array of products, would be left positioned inside this object.
        reader.endObject()
        // Arguments are passed by position, so this order must follow ProductInfo's constructor
        // parameters. Swapping two parameters of the same type, such as price and vipPrice, would
        // still compile and silently put each value in the wrong property.
        return ProductInfo(productId, merId, image, recommendImage, sliderImage,
                storeName, storeInfo, keyword, barCode, cateId, price, vipPrice, otPrice,
                postage, unitName, sort, sales, stock, isShow, isHot, isBenefit, isBest,
                isNew, addTime, isPostage, isDel, merUse, giveIntegral, cost, isSeckill,
                isBargain, isGood, isSub, fictitiousSales, browseCount, codePath,
                soureLink, videoLink, tempId, specType, activity, spu, labelId,
                storeShortName, isHide, jdPrice, jdUrl, addPostAge, isAppletHide, altCost,
                maxNumberSingle, supplierId, isVirtual, classify, smsContent,
                nextOrderDiscount, huichuangId, templateId, validity, attrInfo, truePrice,
                vipTruePrice, trueStock, costPrice, unique)
    }

    /**
     * Writes all 65 keys with the same spelling and in the same order as options, so this method's
     * output can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value: ProductInfo?) {
        if (value == null) {
            // A null ProductInfo is rejected rather than written as JSON null; callers that may
            // pass null need the nullSafe() wrapper named in the message.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            // Values come from ProductInfo's own properties, whose names differ from the fromJson
            // locals in places (id, mer_id, ficti, browse, cost2). Each key is therefore tied to a
            // property of value, not to a local.
            longAdapter.toJson(writer, value.id)
            writer.name("mer_id")
            intAdapter.toJson(writer, value.mer_id)
            writer.name("image")
            stringAdapter.toJson(writer, value.image)
            writer.name("recommend_image")
            stringAdapter.toJson(writer, value.recommendImage)
            writer.name("slider_image")
            stringListAdapter.toJson(writer, value.sliderImage)
            writer.name("store_name")
            stringAdapter.toJson(writer, value.storeName)
            writer.name("store_info")
            stringAdapter.toJson(writer, value.storeInfo)
            writer.name("keyword")
            stringAdapter.toJson(writer, value.keyword)
            writer.name("bar_code")
            stringAdapter.toJson(writer, value.barCode)
            writer.name("cate_id")
            stringAdapter.toJson(writer, value.cateId)
            writer.name("price")
            stringAdapter.toJson(writer, value.price)
            writer.name("vip_price")
            stringAdapter.toJson(writer, value.vipPrice)
            writer.name("ot_price")
            stringAdapter.toJson(writer, value.otPrice)
            writer.name("postage")
            stringAdapter.toJson(writer, value.postage)
            writer.name("unit_name")
            stringAdapter.toJson(writer, value.unitName)
            writer.name("sort")
            intAdapter.toJson(writer, value.sort)
            writer.name("sales")
            intAdapter.toJson(writer, value.sales)
            writer.name("stock")
            intAdapter.toJson(writer, value.stock)
            writer.name("is_show")
            intAdapter.toJson(writer, value.isShow)
            writer.name("is_hot")
            intAdapter.toJson(writer, value.isHot)
            writer.name("is_benefit")
            intAdapter.toJson(writer, value.isBenefit)
            writer.name("is_best")
            intAdapter.toJson(writer, value.isBest)
            writer.name("is_new")
            intAdapter.toJson(writer, value.isNew)
            writer.name("add_time")
            longAdapter.toJson(writer, value.addTime)
            writer.name("is_postage")
            intAdapter.toJson(writer, value.isPostage)
            writer.name("is_del")
            intAdapter.toJson(writer, value.isDel)
            writer.name("mer_use")
            intAdapter.toJson(writer, value.merUse)
            writer.name("give_integral")
            stringAdapter.toJson(writer, value.giveIntegral)
            writer.name("cost")
            stringAdapter.toJson(writer, value.cost)
            writer.name("is_seckill")
            intAdapter.toJson(writer, value.isSeckill)
            writer.name("is_bargain")
            intAdapter.toJson(writer, value.isBargain)
            writer.name("is_good")
            intAdapter.toJson(writer, value.isGood)
            writer.name("is_sub")
            intAdapter.toJson(writer, value.isSub)
            writer.name("ficti")
            intAdapter.toJson(writer, value.ficti)
            writer.name("browse")
            intAdapter.toJson(writer, value.browse)
            writer.name("code_path")
            stringAdapter.toJson(writer, value.codePath)
            writer.name("soure_link")
            stringAdapter.toJson(writer, value.soureLink)
            writer.name("video_link")
            stringAdapter.toJson(writer, value.videoLink)
            writer.name("temp_id")
            intAdapter.toJson(writer, value.tempId)
            writer.name("spec_type")
            intAdapter.toJson(writer, value.specType)
            writer.name("activity")
            stringAdapter.toJson(writer, value.activity)
            writer.name("spu")
            stringAdapter.toJson(writer, value.spu)
            writer.name("label_id")
            stringAdapter.toJson(writer, value.labelId)
            writer.name("store_short_name")
            stringAdapter.toJson(writer, value.storeShortName)
            writer.name("is_hide")
            intAdapter.toJson(writer, value.isHide)
            writer.name("jd_price")
            stringAdapter.toJson(writer, value.jdPrice)
            writer.name("jd_url")
            stringAdapter.toJson(writer, value.jdUrl)
            writer.name("addpostage")
            stringAdapter.toJson(writer, value.addPostAge)
            writer.name("is_applet_hide")
            intAdapter.toJson(writer, value.isAppletHide)
            writer.name("cost2")
            stringAdapter.toJson(writer, value.cost2)
            writer.name("max_number_single")
            intAdapter.toJson(writer, value.maxNumberSingle)
            writer.name("supplier_id")
            intAdapter.toJson(writer, value.supplierId)
            writer.name("is_virtual")
            intAdapter.toJson(writer, value.isVirtual)
            writer.name("classify")
            intAdapter.toJson(writer, value.classify)
            writer.name("sms_content")
            stringAdapter.toJson(writer, value.smsContent)
            writer.name("next_order_discount")
            stringAdapter.toJson(writer, value.nextOrderDiscount)
            writer.name("huichuang_id")
            intAdapter.toJson(writer, value.huichuangId)
            writer.name("template_id")
            stringAdapter.toJson(writer, value.templateId)
            writer.name("validity")
            intAdapter.toJson(writer, value.validity)
            writer.name("attrInfo")
            // The nested object is written by the same AttrInfo adapter that fromJson uses to read
            // it.
            attrInfoAdapter.toJson(writer, value.attrInfo)
            writer.name("truePrice")
            stringAdapter.toJson(writer, value.truePrice)
            writer.name("vip_truePrice")
            stringAdapter.toJson(writer, value.vipTruePrice)
            writer.name("trueStock")
            intAdapter.toJson(writer, value.trueStock)
            writer.name("costPrice")
            stringAdapter.toJson(writer, value.costPrice)
            writer.name("unique")
            stringAdapter.toJson(writer, value.unique)
            // Closes the object. Every name call above is followed by exactly one value, which the
            // writer requires before endObject.
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 33 is the exact length of the result: 21 characters for
        // "GeneratedJsonAdapter(", 11 for "ProductInfo" and 1 for ")".
        return StringBuilder(33).append("GeneratedJsonAdapter(").append("ProductInfo").append(')').toString()
    }
}
