/*
 * Converts OrderBtn to and from JSON with the keys type, name and url. The numeric type is read
 * through a boxed Int adapter, while the two strings share one String adapter. Keys missing from
 * the input leave their fields null.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderBtnJsonAdapter(moshi: Moshi) : JsonAdapter<OrderBtn>() {
    private val options = JsonReader.Options.of("type", "name", "url")

    /**
     * A boxed Int adapter, so a JSON null type becomes null; a number that is not a whole Int
     * makes Moshi throw.
     */
    private val longAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): OrderBtn {
        reader.beginObject()
        var type: Int? = null
        var name: String? = null
        var url: String? = null

        // A repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips unknown keys and their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = longAdapter.fromJson(reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example {"type":2,"name":"Pay"} gives type 2, name "Pay" and url null.
        return OrderBtn(type, name, url)
    }

    override fun toJson(writer: JsonWriter, value: OrderBtn?) {
        // Null is refused; wrap the adapter with nullSafe to write it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        longAdapter.toJson(writer, value.type)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderBtn)"
    }

}
