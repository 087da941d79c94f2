/*
 * Converts JSON objects to and from IndexGood with Moshi's streaming reader and writer, mapping
 * snake_case keys such as store_name onto the constructor arguments. fromJson makes one pass over
 * the object, matches each key against the options table and hands the value to a Long or String
 * adapter obtained from the Moshi instance at construction. toJson writes all ten keys in a fixed
 * order. Every field is nullable, so a key missing from the input simply leaves its field null.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexGoodJsonAdapter(moshi: Moshi) : JsonAdapter<IndexGood>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * depend on this order; for example "price" is index 5, and inserting a key in the middle
     * would shift every later branch.
     */
    private val options = JsonReader.Options.of(
        "id",
        "image",
        "store_name",
        "store_short_name",
        "store_info",
        "price",
        "vip_price",
        "ot_price",
        "jd_price",
        "detail_url"
    )

    /**
     * javaObjectType asks for the boxed Long, so a JSON null id decodes to null instead of failing
     * as a primitive long would.
     */
    @Suppress("UNCHECKED_CAST")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    /**
     * This one String adapter is reused for all nine text fields, not only image.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")


    override fun fromJson(reader: JsonReader): IndexGood {
        reader.beginObject()
        var id: Long? = null
        var image: String? = null
        var storeName: String? = null
        var storeShortName: String? = null
        var storeInfo: String? = null
        var price: String? = null
        var vipPrice: String? = null
        var otPrice: String? = null
        var jdPrice: String? = null
        var detailUrl: String? = null

        // Keys may arrive in any order; if a key appears twice, the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the key is not in options; both the name and its whole value,
                    // including any nested object or array, must be consumed so the reader is
                    // positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                }
                1 -> {
                    image = stringAdapter.fromJson(reader)
                }
                2 -> {
                    storeName = stringAdapter.fromJson(reader)
                }
                3 -> {
                    storeShortName = stringAdapter.fromJson(reader)
                }
                4 -> {
                    storeInfo = stringAdapter.fromJson(reader)
                }
                5 -> {
                    price = stringAdapter.fromJson(reader)
                }
                6 -> {
                    vipPrice = stringAdapter.fromJson(reader)
                }
                7 -> {
                    otPrice = stringAdapter.fromJson(reader)
                }
                8 -> {
                    jdPrice = stringAdapter.fromJson(reader)
                }
                9 -> {
                    detailUrl = stringAdapter.fromJson(reader)
                }
            }
        }
        // Consumes the closing brace so that a caller reading an enclosing array or object
        // continues at the correct token.
        reader.endObject()
        // Absent keys are passed as null; for example {"id":3,"price":"9.90"} yields id 3, price
        // "9.90" and null for the other eight fields.
        return IndexGood(
            id, image, storeName, storeShortName, storeInfo, price,
            vipPrice, otPrice, jdPrice, detailUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: IndexGood?) {
        // A null top-level value is refused rather than written as JSON null; callers that need
        // null output must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null field is still written through its adapter, which gives JSON null, or drops the
        // name when the writer does not serialize nulls.
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("store_name")
        stringAdapter.toJson(writer, value.storeName)
        writer.name("store_short_name")
        stringAdapter.toJson(writer, value.storeShortName)
        writer.name("store_info")
        stringAdapter.toJson(writer, value.storeInfo)
        writer.name("price")
        stringAdapter.toJson(writer, value.price)
        writer.name("vip_price")
        stringAdapter.toJson(writer, value.vipPrice)
        writer.name("ot_price")
        stringAdapter.toJson(writer, value.otPrice)
        writer.name("jd_price")
        stringAdapter.toJson(writer, value.jdPrice)
        writer.name("detail_url")
        stringAdapter.toJson(writer, value.detailUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(IndexGood)"
    }
}
