/*
 * Converts a single ProductCategoryChild to and from a JSON object with the keys id, cate_name and
 * pic. It reads values through a Long adapter and a String adapter that are fetched from Moshi
 * once. On read, unknown keys are skipped and missing ones stay null. On write, all three keys are
 * emitted in the same order as options.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductCategoryChildJsonAdapter(moshi: Moshi) : JsonAdapter<ProductCategoryChild>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "cate_name", "pic")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cateName")

    /**
     * The capacity 42 is the exact length of the built text,
     * GeneratedJsonAdapter(ProductCategoryChild), and it only sizes the buffer.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ProductCategoryChild").append(')')
    }

    /**
     * Each field starts null and stays null if its key never appears, and a repeated key
     * overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ProductCategoryChild {
        var id: Long? = null
        var cateName: String? = null
        var pic: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index -1 means the key is not id, cate_name or pic, and since selectName leaves it
            // unread, both the key and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = longAdapter.fromJson(reader);
                1 -> cateName = stringAdapter.fromJson(reader);
                2 -> pic = stringAdapter.fromJson(reader);
            }
        }
        reader.endObject()
        return ProductCategoryChild(
            id = id,
            cateName = cateName,
            pic = pic
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductCategoryChild?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("cate_name")
        stringAdapter.toJson(writer, value.cateName)
        writer.name("pic")
        stringAdapter.toJson(writer, value.pic)
        writer.endObject()
    }
}
