/*
 * Maps IndexBanner to and from a JSON object through Moshi, with a boxed Long adapter for id and
 * one shared string adapter for the four text fields. fromJson collects values for recognized keys
 * in any order and skips unknown ones. toJson writes all five keys in a fixed order, renaming
 * wapUrl to wap_url.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndexBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexBanner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "url", "pic",
      "wap_url")

  /**
   * javaObjectType asks for java.lang.Long rather than the primitive, so a JSON null id reads back
   * as null instead of failing.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  override fun toString(): String = "GeneratedJsonAdapter(IndexBanner)"

  override fun fromJson(reader: JsonReader): IndexBanner {
    reader.beginObject()
    var id: Long? = null
    var name: String? = null
    var url: String? = null
    var pic: String? = null
    var wapUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example {"id":7,"pic":"a.png","extra":1} yields id 7 and pic a.png, skips extra, and
        // leaves name, url and wapUrl null.
        0 -> id = longAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader)
        3 -> pic = stringAdapter.fromJson(reader)
        4 -> wapUrl = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IndexBanner(
        id = id,
        name = name,
        url = url,
        pic = pic,
        wapUrl = wapUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: IndexBanner?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("pic")
    stringAdapter.toJson(writer, value.pic)
    writer.name("wap_url")
    stringAdapter.toJson(writer, value.wapUrl)
    writer.endObject()
  }
}
