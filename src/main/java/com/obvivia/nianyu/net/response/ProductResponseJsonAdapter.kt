/*
 * Reads and writes ProductResponse as a JSON object with seven keys. One Long adapter handles
 * "id", and one String adapter is shared by the other six. fromJson fills nullable locals as
 * matching keys appear, skips any other key, and builds the result after the closing brace. toJson
 * writes the seven keys back in options order.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "image", "store_name", "cate_id", "price",
            "jdPrice", "unitName")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")

    override fun fromJson(reader: JsonReader): ProductResponse {
        reader.beginObject()
        var id: Long? = null
        var image: String? = null
        var storeName: String? = null
        var cateId: String? = null
        var price: String? = null
        var jdPrice: String? = null
        var unitName: String? = null
        while (reader.hasNext()) {
            // A name outside options returns -1 and is not consumed, so both the name and its
            // value are skipped. A repeated key keeps its last value, and a missing key leaves its
            // local null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = longAdapter.fromJson(reader)
                1 -> image = stringAdapter.fromJson(reader)
                2 -> storeName = stringAdapter.fromJson(reader)
                3 -> {
                    cateId = stringAdapter.fromJson(reader)
                }
                4 -> {
                    price = stringAdapter.fromJson(reader)
                }
                5 -> {
                    jdPrice = stringAdapter.fromJson(reader)
                }
                6 -> {
                    unitName = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Arguments go in constructor order: the locals jdPrice and unitName fill the properties
        // jd_price and unit_name.
        return ProductResponse(id, image, storeName, cateId, price, jdPrice, unitName)
    }

    override fun toJson(writer: JsonWriter, value: ProductResponse?) {
        if (value == null) {
            // A null value throws instead of being written as JSON null.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("id")
            longAdapter.toJson(writer, value.id)
            writer.name("image")
            stringAdapter.toJson(writer, value.image)
            writer.name("store_name")
            stringAdapter.toJson(writer, value.storeName)
            writer.name("cate_id")
            stringAdapter.toJson(writer, value.cateId)
            writer.name("price")
            stringAdapter.toJson(writer, value.price)
            writer.name("jdPrice")
            stringAdapter.toJson(writer, value.jd_price)
            writer.name("unitName")
            stringAdapter.toJson(writer, value.unit_name)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 37 is the exact result length: 21 characters for
        // "GeneratedJsonAdapter(", 15 for "ProductResponse" and 1 for ")".
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("ProductResponse").append(')').toString()
    }
}
