/*
 * Converts the version JSON object to and from Version with Moshi. fromJson matches each key
 * against the five-entry options table, reads its value with the Int or String delegate into a
 * local and builds Version once the object closes; toJson writes the same five keys in the same
 * order. The key table and both delegates are created once and shared by every call.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VersionJsonAdapter(moshi: Moshi) : JsonAdapter<Version>() {
    override fun toString(): String {
        return "GeneratedJsonAdapter(Version)"
    }

    /**
     * A key's index is the branch number it matches, so "is_force" at index 2 lands in isForce;
     * reordering without renumbering swaps properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("vc", "vn", "is_force", "desc", "apk_url")

    /**
     * intAdapter serves both vc and is_force; stringAdapter serves vn, desc and apk_url.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "versionCode")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "versionName")

    /**
     * Absent keys leave null and a repeated key keeps its last value; a non-object token makes
     * beginObject fail.
     */
    override fun fromJson(reader: JsonReader): Version {
        var versionCode: Int? = null
        var versionName: String? = null
        var isForce: Int? = null
        var desc: String? = null
        var apkUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                versionCode = intAdapter.fromJson(reader)
            }
                1 -> {
                versionName = stringAdapter.fromJson(reader)
            }
                2 -> {
                isForce = intAdapter.fromJson(reader)
                    }
                3 -> {
                desc = stringAdapter.fromJson(reader)
                    }
                4 -> {
                apkUrl = stringAdapter.fromJson(reader)
            }
                -1 -> {
                    // Unknown keys are consumed with their whole value, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Version(
            versionCode = versionCode,
            versionName = versionName,
            isForce = isForce,
            desc = desc,
            apkUrl = apkUrl
        )
    }

    /**
     * A null Version throws instead of writing JSON null; wrap with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value: Version?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vc")
        intAdapter.toJson(writer, value.versionCode)
        writer.name("vn")
        stringAdapter.toJson(writer, value.versionName)
        writer.name("is_force")
        intAdapter.toJson(writer, value.isForce)
        writer.name("desc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("apk_url")
        stringAdapter.toJson(writer, value.apkUrl)
        writer.endObject()
    }
}
