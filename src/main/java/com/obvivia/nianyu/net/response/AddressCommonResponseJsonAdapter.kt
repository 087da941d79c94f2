/*
 * Converts AddressCommonResponse to and from a JSON object with a single "id" key. fromJson walks
 * the object's keys, matches each against options by index and builds the result only after the
 * object closes, while toJson writes the same key back through the shared longAdapter.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddressCommonResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressCommonResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    /**
     * Requests the boxed java.lang.Long type to match the nullable Long? property; "id" names the
     * property the adapter is requested for.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AddressCommonResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): AddressCommonResponse {
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated "id" key overwrites the earlier value, and if the key never appears,
                // id stays null.
                0 -> id = longAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Paired with skipName, this discards the whole unknown pair, including any
                    // nested object or array, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressCommonResponse(
            id = id
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressCommonResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
