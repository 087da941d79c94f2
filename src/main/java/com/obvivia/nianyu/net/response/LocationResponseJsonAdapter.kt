/*
 * Converts LocationResponse to and from JSON that uses the single-letter keys e, v, n and c. The c
 * value is decoded by a list adapter whose element type is LocationResponse, so each child is read
 * by the adapter Moshi supplies for that class and nested levels are handled recursively. Encoding
 * writes all four keys in the same order.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LocationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LocationResponse>() {
    private val options = JsonReader.Options.of("e", "v", "n", "c")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "e")

    /**
     * Types.newParameterizedType builds List<LocationResponse> at runtime, and
     * MutableList::class.java resolves to java.util.List; the result is assigned to a generic type
     * unchecked, which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    private val listAdapter: JsonAdapter<List<LocationResponse>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java, LocationResponse::class.java
        ), emptySet(), "list"
    )

    override fun fromJson(reader: JsonReader): LocationResponse {
        reader.beginObject()
        // The locals code, value and children hold the keys e, v and c. For example
        // {"n":"A","c":[{"n":"B"}]} gives name "A" and one child named "B" whose own list is null.
        var code: String? = null
        var value: String? = null
        var name: String? = null
        var children: List<LocationResponse>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips unknown keys and their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader)
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                }
                3 -> {
                    children = listAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Arguments are positional in the order e, v, name, list.
        return LocationResponse(code, value, name, children)
    }

    override fun toJson(writer: JsonWriter, value: LocationResponse?) {
        if (value == null) {
            // A null top-level value must go through nullSafe.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("e")
        stringAdapter.toJson(writer, value.e)
        writer.name("v")
        stringAdapter.toJson(writer, value.v)
        writer.name("n")
        stringAdapter.toJson(writer, value.name)
        writer.name("c")
        listAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LocationResponse)"
    }
}
