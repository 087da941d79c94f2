/*
 * Maps IndexActivity to and from a flat JSON object with the keys id, pic, title, info and link.
 * It uses a boxed Long adapter for id and one shared nullable String adapter for the rest.
 * fromJson tolerates missing, null and unknown keys, and toJson writes the five keys in the same
 * order as options.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexActivityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexActivity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "pic", "title", "info",
      "link")

  /**
   * Boxed Long, so JSON null gives null; a fractional number or one beyond Long's range fails in
   * the reader.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "pic")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("IndexActivity").append(')') }

  override fun fromJson(reader: JsonReader): IndexActivity {
    var id: Long? = null
    var pic: String? = null
    var title: String? = null
    var info: String? = null
    var link: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers follow options, for example 4 is link; a duplicate key keeps its last
      // value.
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader)
        1 -> pic = stringAdapter.fromJson(reader)
        2 -> title = stringAdapter.fromJson(reader)
        3 -> info = stringAdapter.fromJson(reader)
        4 -> link = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys remain null, so an empty object yields an IndexActivity with every field null.
    return IndexActivity(
        id = id,
        pic = pic,
        title = title,
        info = info,
        link = link
    )
  }

  override fun toJson(writer: JsonWriter, value: IndexActivity?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("pic")
    stringAdapter.toJson(writer, value.pic)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("info")
    stringAdapter.toJson(writer, value.info)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.endObject()
  }
}
