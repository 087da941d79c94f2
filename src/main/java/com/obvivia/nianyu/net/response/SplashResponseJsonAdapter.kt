/*
 * Converts SplashResponse to and from a four-key JSON object. A single String adapter decodes and
 * encodes every key, despite its "image" label.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SplashResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SplashResponse>() {
    /**
     * selectName returns indices 0 to 3 in this order, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("image", "url", "url_type", "time")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "image")

    override fun fromJson(reader: JsonReader): SplashResponse {
        reader.beginObject()
        var image: String? = null
        var url: String? = null
        var urlType: String? = null
        var time: String? = null
        while (reader.hasNext()) {
            // Unknown names are not consumed by selectName, so the name and then its value are
            // skipped. Keys that never appear leave their field null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> image = stringAdapter.fromJson(reader)
                1 -> url = stringAdapter.fromJson(reader)
                2 -> urlType = stringAdapter.fromJson(reader)
                // time is kept as a string; if the JSON holds a number here, it comes back in its
                // text form.
                3 -> time = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SplashResponse(image, url, urlType, time)
    }

    /**
     * Throws on a null value instead of writing JSON null. Otherwise it writes the keys in options
     * order, so fromJson can read the result back.
     */
    override fun toJson(writer: JsonWriter, value: SplashResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("image")
            stringAdapter.toJson(writer, value.image)
            writer.name("url")
            stringAdapter.toJson(writer, value.url)
            writer.name("url_type")
            stringAdapter.toJson(writer, value.urlType)
            writer.name("time")
            stringAdapter.toJson(writer, value.time)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 36 is the exact result length: 21 characters for
        // "GeneratedJsonAdapter(", 14 for "SplashResponse" and 1 for ")".
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("SplashResponse").append(')').toString()
    }
}
