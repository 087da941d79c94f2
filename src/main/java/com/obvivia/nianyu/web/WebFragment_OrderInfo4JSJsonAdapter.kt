/*
 * Reads and writes WebFragment.OrderInfo4JS as a JSON object with the keys order_id and callback.
 * One String adapter from the given Moshi instance handles both values.
 */
package com.obvivia.nianyu.web

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebFragment_OrderInfo4JSJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebFragment.OrderInfo4JS>() {
  /**
   * Each key's position in this list is the index that the when in fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "callback")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WebFragment.OrderInfo4JS").append(')') }

  /**
   * Missing keys leave their field null and a repeated key keeps its last value, so an empty
   * object gives an OrderInfo4JS with both fields null.
   */
  override fun fromJson(reader: JsonReader): WebFragment.OrderInfo4JS {
    var orderId: String? = null
    var callback: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderId = stringAdapter.fromJson(reader)
        1 -> callback = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebFragment.OrderInfo4JS(
        orderId = orderId,
        callback = callback
    )
  }

  override fun toJson(writer: JsonWriter, value: WebFragment.OrderInfo4JS?) {
    // Writing a null value fails here, and only a nullSafe wrapper accepts it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    stringAdapter.toJson(writer, value.orderId)
    writer.name("callback")
    stringAdapter.toJson(writer, value.callback)
    writer.endObject()
  }
}
