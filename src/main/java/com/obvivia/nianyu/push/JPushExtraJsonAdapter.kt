/*
 * Reads and writes JPushExtra as a JSON object by hand. It matches field names against a prebuilt
 * options table and hands each value to one shared String adapter or one Map adapter, both built
 * from the Moshi instance given to the constructor.
 */
package com.obvivia.nianyu.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class JPushExtraJsonAdapter(moshi: Moshi) : JsonAdapter<JPushExtra>() {
  /**
   * The order matters: the indices 0, 1 and 2 that selectName returns in fromJson follow this
   * list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("detail_url", "url_type",
      "extra")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "detailUrl")

  private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, String::class.java), emptySet(), "extra")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("JPushExtra").append(')') }

  /**
   * Fields missing from the input stay null, and a repeated name keeps its last value because each
   * match overwrites the local variable.
   */
  override fun fromJson(reader: JsonReader): JPushExtra {
    var detailUrl: String? = null
    var urlType: String? = null
    var extra: Map<String, String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> detailUrl = stringAdapter.fromJson(reader)
        1 -> urlType = stringAdapter.fromJson(reader)
        2 -> extra = mapAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key is dropped together with its whole value, so a nested object under it
          // does not break the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return JPushExtra(
        detailUrl = detailUrl,
        urlType = urlType,
        extra = extra
    )
  }

  override fun toJson(writer: JsonWriter, value: JPushExtra?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("detail_url")
    stringAdapter.toJson(writer, value.detailUrl)
    writer.name("url_type")
    stringAdapter.toJson(writer, value.urlType)
    writer.name("extra")
    mapAdapter.toJson(writer, value.extra)
    writer.endObject()
  }
}
