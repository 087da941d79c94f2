/*
 * Reads and writes PayResponse, sending "status" through a String adapter and "result" through the
 * adapter Moshi supplies for PayResult. Both fields are optional, so a missing key gives null and
 * an unknown key is skipped.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PayResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PayResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "result")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "status")

    /**
     * Parsing of the nested "result" object is handed to this adapter, so that object's fields
     * follow whatever rules this adapter enforces.
     */
    private val payResultAdapter: JsonAdapter<PayResult?> = moshi.adapter(PayResult::class.java,
            emptySet(), "result")

    override fun fromJson(reader: JsonReader): PayResponse {
        var status: String? = null
        var result: PayResult? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "status", 1 for "result" and -1 for any other key.
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                1 -> result = payResultAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PayResponse(status, result)
    }

    override fun toJson(writer: JsonWriter, value: PayResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("result")
        payResultAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String {
        // 33 is 21 for "GeneratedJsonAdapter(", plus 11 for "PayResponse", plus 1.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("PayResponse").append(')')
        }
    }
}
