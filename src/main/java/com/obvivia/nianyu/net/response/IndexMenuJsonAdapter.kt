/*
 * Reads and writes IndexMenu JSON objects through Moshi's streaming API and translates the key
 * wap_url to wapUrl. Decoding keeps one local per field, fills each local as its key is matched
 * against the options table, and builds the object only after the closing brace is consumed.
 * Encoding writes the six keys in a fixed order. Because every field is nullable, absent keys
 * produce null without an error.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexMenuJsonAdapter(moshi: Moshi) : JsonAdapter<IndexMenu>() {

    /**
     * The when branches rely on this order; for example "wap_url" is index 5 and goes to wapUrl.
     */
    private val options = JsonReader.Options.of("id", "name", "pic", "url", "show", "wap_url")


    /**
     * A boxed Long adapter, so a JSON null id becomes null.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): IndexMenu {
        reader.beginObject()
        var id: Long? = null
        var name: String? = null
        var pic: String? = null
        var url: String? = null
        var show: String? = null
        var wapUrl: String? = null

        // A repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, even a nested one, so
                    // extra server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                }
                2 -> {
                    pic = stringAdapter.fromJson(reader)
                }
                3 -> {
                    url = stringAdapter.fromJson(reader)
                }
                4 -> {
                    show = stringAdapter.fromJson(reader)
                }
                5 -> {
                    wapUrl = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example {"name":"Home","show":"1"} gives name "Home", show "1" and null for id, pic,
        // url and wapUrl.
        return IndexMenu(id, name, pic, url, show, wapUrl)
    }

    override fun toJson(writer: JsonWriter, value: IndexMenu?) {
        // Null is refused here; wrap the adapter with nullSafe to write it.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("pic")
        stringAdapter.toJson(writer, value.pic)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("show")
        stringAdapter.toJson(writer, value.show)
        writer.name("wap_url")
        stringAdapter.toJson(writer, value.wapUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(IndexMenu)"
    }
}
