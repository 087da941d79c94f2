/*
 * Reads and writes PayJSConfig, where all seven keys must be present and non-null. fromJson puts
 * each value into a nullable local while walking the object and fails at once on an explicit JSON
 * null. After the object closes, it fails on the first key that never appeared. toJson writes all
 * seven keys in a fixed order through one shared String adapter.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PayJSConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PayJSConfig>() {
    /**
     * These positions are the indices selectName returns and must match the when branches below;
     * for example, "package" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appid", "partnerid",
            "prepayid", "noncestr", "timestamp", "package", "sign")

    /**
     * This adapter's fromJson can still return null for a JSON null, which is why every read below
     * is followed by an elvis check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "appId")

    override fun fromJson(reader: JsonReader): PayJSConfig {
        var appId: String? = null
        var partnerId: String? = null
        var prepayId: String? = null
        var nonceStr: String? = null
        var timestamp: String? = null
        var packageValue: String? = null
        var sign: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "appid": null throws here, and the error names both the property
                // appId and the key appid.
                0 -> appId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("appId", "appid", reader)
                1 -> partnerId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("partnerId", "partnerid", reader)
                2 -> prepayId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("prepayId", "prepayid", reader)
                3 -> nonceStr = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("nonceStr", "noncestr", reader)
                4 -> timestamp = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                5 -> packageValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("packageValue", "package", reader)
                6 -> sign = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sign", "sign", reader)
                -1 -> {
                    // An unrecognised key has both its name and its value skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null. The checks run in argument order, so if
        // "appid" and "sign" are both missing, the error names appId.
        return PayJSConfig(
                appId ?: throw Util.missingProperty("appId", "appid", reader),
                partnerId ?: throw Util.missingProperty("partnerId", "partnerid", reader),
                prepayId ?: throw Util.missingProperty("prepayId", "prepayid", reader),
                nonceStr ?: throw Util.missingProperty("nonceStr", "noncestr", reader),
                timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                packageValue ?: throw Util.missingProperty("packageValue", "package", reader),
                sign ?: throw Util.missingProperty("sign", "sign", reader))
    }

    override fun toJson(writer: JsonWriter, value: PayJSConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appid")
        stringAdapter.toJson(writer, value.appId)

        writer.name("partnerid")
        stringAdapter.toJson(writer, value.partnerId)

        writer.name("prepayid")
        stringAdapter.toJson(writer, value.prepayId)

        writer.name("noncestr")
        stringAdapter.toJson(writer, value.nonceStr)

        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)

        writer.name("package")
        stringAdapter.toJson(writer, value.packageValue)

        writer.name("sign")
        stringAdapter.toJson(writer, value.sign)

        writer.endObject()
    }

    override fun toString(): String {
        // 33 is 21 for "GeneratedJsonAdapter(", plus 11 for the name, plus 1.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("PayJSConfig").append(')')
        }
    }
}
