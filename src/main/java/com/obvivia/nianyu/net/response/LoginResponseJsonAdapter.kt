/*
 * Decodes and encodes LoginResponse, whose two fields must both be non-null. fromJson tells two
 * failures apart: a key present with a JSON null value fails immediately through unexpectedNull,
 * while a key never seen fails after the closing brace through missingProperty. Both errors carry
 * the Kotlin property name, the JSON key and the reader's path.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
    /**
     * Index 0 is token and index 1 is expires_time, which matches the branches below.
     */
    private val options = JsonReader.Options.of("token", "expires_time")


    /**
     * Although it is typed as non-null, the adapter can still return null for a JSON null, so each
     * read below is checked.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): LoginResponse {
        reader.beginObject()
        var token: String? = null
        var expiresTime: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For example {"token":null} fails here; the first argument is the property
                    // name and the second is the JSON key.
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "token",
                        "token",
                        reader
                    )
                }
                1 -> {
                    // The property name and the key differ here, expiresTime versus expires_time.
                    expiresTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expiresTime",
                        "expires_time",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // For example {"token":"t"} passes the loop but fails here with a missing expiresTime.
        return LoginResponse(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            expiresTime = expiresTime ?: throw Util.missingProperty(
                "expiresTime", "expires_time",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginResponse?) {
        // Null is refused; use nullSafe for nullable output.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("expires_time")
        stringAdapter.toJson(writer, value.expiresTime)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LoginResponse)"
    }
}
