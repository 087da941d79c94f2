/*
 * Converts IndexActivityMenu to and from a JSON object of six string keys through Moshi. fromJson
 * reads the keys in any order into locals, matching each against options, and builds the menu only
 * after the whole object is consumed. toJson writes the same six keys back in a fixed order, so
 * img_str and url_type round-trip to imgStr and urlType.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexActivityMenuJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexActivityMenu>() {
  /**
   * Each name's position here is the number selectName returns, so the branches 0 to 5 in fromJson
   * must follow this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("img", "img_str",
      "url", "url_type", "title", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "img")

  override fun toString(): String = "GeneratedJsonAdapter(IndexActivityMenu)"

  override fun fromJson(reader: JsonReader): IndexActivityMenu {
    reader.beginObject()
    var img: String? = null
    var img_str: String? = null
    var url: String? = null
    var url_type: String? = null
    var title: String? = null
    var content: String? = null
    while (reader.hasNext()) {
      // An absent key leaves its property null, and a repeated key keeps the last value read.
      when (reader.selectName(options)) {
        0 -> img = stringAdapter.fromJson(reader)
        1 -> img_str = stringAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader)
        3 -> url_type = stringAdapter.fromJson(reader)
        4 -> title = stringAdapter.fromJson(reader)
        5 -> content = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IndexActivityMenu(
        img = img,
        imgStr = img_str,
        url = url,
        urlType = url_type,
        title = title,
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value: IndexActivityMenu?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its property is null; whether such entries appear in the
    // output depends on the writer's null serialization setting.
    writer.beginObject()
    writer.name("img")
    stringAdapter.toJson(writer, value.img)
    writer.name("img_str")
    stringAdapter.toJson(writer, value.imgStr)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("url_type")
    stringAdapter.toJson(writer, value.urlType)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
