/*
 * Moshi adapter that reads and writes UploadAvatarResponse as a JSON object with the keys name and
 * url. fromJson matches each key by its index in a prebuilt options list and skips unknown keys.
 * After endObject it builds the result, so a missing key stays null. toJson always writes both
 * keys, with one shared String adapter.
 */
package com.obvivia.nianyu.net.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UploadAvatarResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UploadAvatarResponse>() {
  /**
   * The order here fixes the 0 and 1 cases in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url")

  /**
   * The adapter is nullable, so a JSON null becomes a null property.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): UploadAvatarResponse {
    var name: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> url = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UploadAvatarResponse(
        name = name,
        url = url
    )
  }

  public override fun toJson(writer: JsonWriter, value: UploadAvatarResponse?) {
    // A null top-level value is refused here; nullSafe() wrapping handles it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UploadAvatarResponse").append(')')
    }
}
