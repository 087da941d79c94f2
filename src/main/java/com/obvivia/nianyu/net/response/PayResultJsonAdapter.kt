/*
 * Converts PayResult to and from a JSON object with the keys body, jsConfig and order_id. It uses
 * adapters fetched once from Moshi at construction to read and write each value. fromJson keeps
 * any of the three keys it recognises and skips all others, while toJson writes all three keys in
 * a fixed order.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PayResultJsonAdapter(moshi: Moshi) : JsonAdapter<PayResult>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is body, 1 is jsConfig and
     * 2 is order_id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("body", "jsConfig", "order_id")

    /**
     * This one adapter serves both body and order_id, and the trailing name is the field reported
     * if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "body")

    private val payJSConfigAdapter: JsonAdapter<PayJSConfig?> =
        moshi.adapter(PayJSConfig::class.java, emptySet(), "jsConfig")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PayResult").append(')')
    }

    override fun fromJson(reader: JsonReader): PayResult {
        // A missing key leaves its variable null, and a repeated key keeps the last value read.
        // For example, {"order_id":"A1","x":1} yields a null body, a null jsConfig and orderId A1.
        var body: String? = null
        var jsConfig: PayJSConfig? = null
        var orderId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> body = stringAdapter.fromJson(reader);
                1 -> jsConfig = payJSConfigAdapter.fromJson(reader);
                2 -> orderId = stringAdapter.fromJson(reader);
            }
        }
        reader.endObject()
        return PayResult(
            body = body,
            jsConfig = jsConfig,
            orderId = orderId
        )
    }

    override fun toJson(writer: JsonWriter, value: PayResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("jsConfig")
        payJSConfigAdapter.toJson(writer, value.jsConfig)
        writer.name("order_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }
}
