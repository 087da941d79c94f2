/*
 * Reads and writes CartInfo JSON objects field by field, with one shared nullable adapter each for
 * strings, boxed ints and the nested ProductInfo. fromJson fills a local per key, ignores unknown
 * keys and requires no key, since every property is nullable. toJson emits all fourteen keys in
 * the order of options, with the same names that fromJson accepts.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CartInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CartInfo>() {
  /**
   * Position in this list is the index selectName returns, so entry 0 is id and entry 13 is
   * unique; the when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "seckill_id",
      "bargain_id", "combination_id", "product_id", "product_attr_unique", "cart_num",
      "productInfo", "truePrice", "vip_truePrice", "trueStock", "costPrice", "unique")

  /**
   * One adapter serves every string field; the field name passed only labels a failed lookup, and
   * JSON null reads back as null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Boxed Integer type rather than primitive, so a JSON null yields null instead of an error.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "seckillId")

  private val productInfoAdapter: JsonAdapter<ProductInfo?> =
      moshi.adapter(ProductInfo::class.java, emptySet(), "productInfo")

  /**
   * Capacity 30 matches the label length: 21 for the prefix, 8 for CartInfo, 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("CartInfo").append(')') }

  override fun fromJson(reader: JsonReader): CartInfo {
    var id: String? = null
    var type: String? = null
    var seckillId: Int? = null
    var bargainId: Int? = null
    var combinationId: Int? = null
    var productId: Int? = null
    var productAttrUnique: String? = null
    var cartNum: Int? = null
    var productInfo: ProductInfo? = null
    var truePrice: String? = null
    var vipTruePrice: String? = null
    var trueStock: Int? = null
    var costPrice: String? = null
    var unique: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites its earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> seckillId = intAdapter.fromJson(reader)
        3 -> bargainId = intAdapter.fromJson(reader)
        4 -> combinationId = intAdapter.fromJson(reader)
        5 -> productId = intAdapter.fromJson(reader)
        6 -> productAttrUnique = stringAdapter.fromJson(reader)
        7 -> cartNum = intAdapter.fromJson(reader)
        8 -> productInfo = productInfoAdapter.fromJson(reader)
        9 -> truePrice = stringAdapter.fromJson(reader)
        10 -> vipTruePrice = stringAdapter.fromJson(reader)
        11 -> trueStock = intAdapter.fromJson(reader)
        12 -> costPrice = stringAdapter.fromJson(reader)
        13 -> unique = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, even for
          // nested objects or arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys never seen stay null, so an empty object {} yields a CartInfo with all fields null.
    return CartInfo(
        id = id,
        type = type,
        seckillId = seckillId,
        bargainId = bargainId,
        combinationId = combinationId,
        productId = productId,
        productAttrUnique = productAttrUnique,
        cartNum = cartNum,
        productInfo = productInfo,
        truePrice = truePrice,
        vipTruePrice = vipTruePrice,
        trueStock = trueStock,
        costPrice = costPrice,
        unique = unique
    )
  }

  override fun toJson(writer: JsonWriter, value: CartInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still handed to the writer; whether they appear as null depends on its
    // serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("seckill_id")
    intAdapter.toJson(writer, value.seckillId)
    writer.name("bargain_id")
    intAdapter.toJson(writer, value.bargainId)
    writer.name("combination_id")
    intAdapter.toJson(writer, value.combinationId)
    writer.name("product_id")
    intAdapter.toJson(writer, value.productId)
    writer.name("product_attr_unique")
    stringAdapter.toJson(writer, value.productAttrUnique)
    writer.name("cart_num")
    intAdapter.toJson(writer, value.cartNum)
    writer.name("productInfo")
    productInfoAdapter.toJson(writer, value.productInfo)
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
    writer.endObject()
  }
}
